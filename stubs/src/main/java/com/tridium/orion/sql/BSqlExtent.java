/* Host stand-in: the table of one Orion type in a query or a join: an extent of that type. */
package com.tridium.orion.sql;

import javax.baja.query.BSingleExtent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

import com.tridium.orion.OrionType;

public final class BSqlExtent
  extends BSingleExtent
{
  public BSqlExtent() {}

  public BSqlExtent(OrionType type) { super(type == null ? BTypeSpec.NULL : type.getTypeSpec()); }

  public OrionType getOrionType() { return getBaseExtent().isNull() ? null : (OrionType)getBaseExtent().getResolvedType(); }

  public static final Type TYPE = Sys.loadType(BSqlExtent.class);
  public Type getType() { return TYPE; }
}
