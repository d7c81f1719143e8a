/* Host stand-in: one projected row of an Orion select: a dynamic property per column, named as the column. */
package com.tridium.orion.priv.model;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.orion.OrionType;

public class BDynamicOrionObject
  extends BComponent
{
  public BDynamicOrionObject(OrionType type) { this.orionType = type; }

  public OrionType getOrionType() { return orionType; }

  /** The value of a property of the record type, by its column. */
  public BValue get(Property p) { return get(p.getName()); }

  /** The display text of a record of its type holding the projected values. */
  public String toDisplayString(Context cx)
  {
    BComplex rec = (BComplex)orionType.getInstance();
    for (Property p : getPropertiesArray()) rec.set(p.getName(), get(p.getName()));
    return rec.toDisplayString(cx);
  }

  private final OrionType orionType;

  public static final Type TYPE = Sys.loadType(BDynamicOrionObject.class);
  public Type getType() { return TYPE; }
}
