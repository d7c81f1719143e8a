/* Host stand-in: the kind of a join, with its SQL keyword. */
package com.tridium.orion.sql;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BJoin
  extends BObject
{
  public static final BJoin innerJoin = new BJoin("INNER JOIN");

  private BJoin(String sql) { this.sql = sql; }

  public String toSql() { return sql; }

  private final String sql;
  public static final Type TYPE = Sys.loadType(BJoin.class);
  public Type getType() { return TYPE; }
}
