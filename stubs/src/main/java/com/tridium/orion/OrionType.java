/* Host stand-in: the type of an Orion object; its table holds one column for each of its properties. */
package com.tridium.orion;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Type;

public class OrionType
  extends com.tridium.sys.schema.ComplexType
{
  /** A property whose facets hold this name set true is part of the type's key. */
  public static final String KEY = "orionKey";

  public OrionType(Class<?> cls, String module) { super(cls, module); }

  public BOrionTypeId getOrionTypeId() { return BOrionTypeId.make(getTypeSpec()); }

  /** The key properties, or null where the type has none. */
  public Property[] getKey()
  {
    List<Property> key = new ArrayList<>();
    for (Slot s : getSlots())
    {
      BFacets f = s.getFacets();
      if (s instanceof Property && f != null && BBoolean.TRUE.equals(f.get(KEY))) key.add((Property)s);
    }
    return key.isEmpty() ? null : key.toArray(new Property[0]);
  }

  /** The stored properties: one table column each, those holding a simple value. */
  Property[] getColumns()
  {
    List<Property> cols = new ArrayList<>();
    for (Slot s : getSlots())
      if (s instanceof Property && ((Property)s).getDefaultValue() instanceof BSimple) cols.add((Property)s);
    return cols.toArray(new Property[0]);
  }
}
