/*
 * Host stand-in: a select on one Orion type's table (its extent), with optional joins, an optional projection
 * (columns) and a where predicate; each dynamic simple slot named as a column adds "column = value" to it.
 */
package com.tridium.orion.sql;

import java.util.ArrayList;
import java.util.List;

import javax.baja.query.BExpression;
import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.query.util.Predicates;
import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.orion.OrionType;

public class BSqlQuery
  extends BQuery
{
  public static final Property extent = newProperty(0, new BSqlExtent());
  public BSqlExtent getExtent() { return (BSqlExtent)get(extent); }
  public void setExtent(BSqlExtent v) { set(extent, v, null); }

  public static BSqlQuery make(OrionType type) { BSqlQuery q = new BSqlQuery(); q.setExtent(new BSqlExtent(type)); return q; }

  public BSqlQuery select(BProjection projection)
  {
    if (get("projection") != null) remove("projection");
    add("projection", projection);
    return this;
  }

  public BSqlQuery where(BExpression predicate) { where = predicate; return this; }

  public BSqlQuery join(BSqlJoin join) { joins.add(join); return this; }

  public OrionType getOrionType() { return getExtent().getOrionType(); }
  public List<BSqlJoin> getJoins() { return joins; }

  public BExpression getWhere()
  {
    BExpression w = where;
    BComplex record = (BComplex)getOrionType().getInstance();
    for (Property p : getPropertiesArray())
      if (p.isDynamic() && get(p) instanceof BSimple && record.getProperty(p.getName()) != null)
      {
        BExpression eq = Predicates.eq(record.getProperty(p.getName()), get(p));
        w = w == null ? eq : Predicates.and(w, eq);
      }
    return w;
  }

  private BExpression where;
  private final List<BSqlJoin> joins = new ArrayList<>();

  public static final Type TYPE = Sys.loadType(BSqlQuery.class);
  public Type getType() { return TYPE; }
}
