/* Host stand-in: a column of a property: each cell is the property of the row's record. */
package com.tridium.bql.collection;

import javax.baja.data.DataTypes;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;

public class PropertyColumn
  extends BqlColumn
{
  public PropertyColumn(Property property) { this.property = property; }

  public String getName() { return property.getName(); }

  public BObject get(BObject rec) { return ((BComplex)rec).get(property); }
  public String getString(BObject rec) { return DataTypes.otos(get(rec)); }
  public double getDouble(BObject rec) { return DataTypes.otod(get(rec)); }
  public float getFloat(BObject rec) { return DataTypes.otof(get(rec)); }
  public int getInt(BObject rec) { return DataTypes.otoi(get(rec)); }
  public long getLong(BObject rec) { return DataTypes.otol(get(rec)); }
  public boolean getBoolean(BObject rec) { return DataTypes.otob(get(rec)); }
  public int getFlags(BObject rec) { return ((BComplex)rec).getFlags(property); }
  public BFacets getFacets(BObject rec) { return ((BComplex)rec).getSlotFacets(property); }

  private final Property property;
}
