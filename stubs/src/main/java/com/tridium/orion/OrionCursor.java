/* Host stand-in: the rows of an Orion select, each decoded into a record (or a projected row) by get(). */
package com.tridium.orion;

import java.sql.ResultSet;
import java.sql.Statement;

import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public class OrionCursor
  implements Cursor
{
  interface Row { BObject decode(ResultSet rs) throws Exception; }

  OrionCursor(Statement st, ResultSet rs, Row row) { this.st = st; this.rs = rs; this.row = row; }

  /** Moves to the next row; false (and closed) after the last. */
  public boolean next()
  {
    try
    {
      current = null;
      if (rs.isClosed()) return false;
      if (rs.next()) { current = row.decode(rs); return true; }
      close();
      return false;
    }
    catch (Exception e) { throw new OrionException("Cannot read a row", e); }
  }

  public BObject get() { return current; }

  public void close()
  {
    try { st.close(); }
    catch (Exception e) { throw new OrionException("Cannot close a cursor", e); }
  }

  private final Statement st;
  private final ResultSet rs;
  private final Row row;
  private BObject current;
}
