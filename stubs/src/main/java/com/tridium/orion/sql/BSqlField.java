/* Host stand-in: one column of an Orion type's table, as a projection or a predicate names it. */
package com.tridium.orion.sql;

import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.orion.OrionType;

public class BSqlField
  extends BObject
{
  public BSqlField(OrionType table, Property column) { this.table = table; this.column = column; }

  public BSqlField(BSqlExtent extent, Property column) { this(extent.getOrionType(), column); }

  public OrionType getTable() { return table; }
  public Property getColumn() { return column; }

  private final OrionType table;
  private final Property column;

  public static final Type TYPE = Sys.loadType(BSqlField.class);
  public Type getType() { return TYPE; }
}
