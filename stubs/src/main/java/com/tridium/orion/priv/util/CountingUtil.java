/* Host stand-in: counts the records of an Orion type. */
package com.tridium.orion.priv.util;

import com.tridium.orion.OrionException;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class CountingUtil
{
  /** The number of rows of the type's table (none where the table is not made yet). */
  public static int getCount(OrionType type, OrionSession session)
  {
    try (Statement st = session.getConnection().createStatement();
         ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM `" + session.getOrionDatabase().getTableName(type) + '`'))
    {
      return rs.next() ? rs.getInt(1) : 0;
    }
    catch (SQLException e)
    {
      if ("42S02".equals(e.getSQLState())) return 0;
      throw new OrionException("Cannot count " + type, e);
    }
  }

  private CountingUtil() {}
}
