/* Host stand-in: the rows of an Orion select, each decoded into a record (or a projected row) by get(). */
package com.tridium.orion;

import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public class OrionCursor
  implements Cursor
{
  public boolean next() { throw new UnsupportedOperationException(); }

  public BObject get() { throw new UnsupportedOperationException(); }

  public void close() {}
}
