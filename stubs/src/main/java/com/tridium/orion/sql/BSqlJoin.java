/* Host stand-in: a join of a query's table with another table on a predicate. */
package com.tridium.orion.sql;

import javax.baja.query.BExpression;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSqlJoin
  extends BObject
{
  public BJoin getJoinKind() { return kind; }
  public void setJoinKind(BJoin kind) { this.kind = kind; }

  public BSqlExtent getJoinTable() { return table; }
  public void setJoinTable(BSqlExtent table) { this.table = table; }

  public BExpression getOnExpr() { return on; }
  public void setOnExpr(BExpression on) { this.on = on; }

  private BJoin kind = BJoin.innerJoin;
  private BSqlExtent table;
  private BExpression on;

  public static final Type TYPE = Sys.loadType(BSqlJoin.class);
  public Type getType() { return TYPE; }
}
