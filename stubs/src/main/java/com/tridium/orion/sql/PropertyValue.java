/* Host stand-in: a property and the value its column must equal in a select, read or delete. */
package com.tridium.orion.sql;

import javax.baja.sys.BObject;
import javax.baja.sys.Property;

public class PropertyValue
{
  public PropertyValue(Property property, BObject value) { this.property = property; this.value = value; }

  public Property getProperty() { return property; }
  public BObject getValue() { return value; }

  private final Property property;
  private final BObject value;
}
