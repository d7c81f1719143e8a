/* Host stand-in: a select on one Orion type's table, with an optional projection (columns) and where predicate. */
package com.tridium.orion.sql;

import javax.baja.query.BExpression;
import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.orion.OrionType;

public class BSqlQuery
  extends BQuery
{
  public static BSqlQuery make(OrionType type) { BSqlQuery q = new BSqlQuery(); q.type = type; return q; }

  public BSqlQuery select(BProjection projection)
  {
    if (get("projection") != null) remove("projection");
    add("projection", projection);
    return this;
  }

  public BSqlQuery where(BExpression predicate) { super.where(predicate); return this; }

  public OrionType getOrionType() { return type; }

  private OrionType type;

  public static final Type TYPE = Sys.loadType(BSqlQuery.class);
  public Type getType() { return TYPE; }
}
