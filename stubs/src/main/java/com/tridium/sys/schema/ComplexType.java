/* Host stand-in: the type of a complex class, with its frozen properties. */
package com.tridium.sys.schema;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Type;

public class ComplexType
  extends Type
{
  public ComplexType(Class<?> cls, String module) { super(cls, module); }

  public Property[] getFrozenProperties()
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : getSlots()) if (s instanceof Property) list.add((Property)s);
    return list.toArray(new Property[0]);
  }
}
