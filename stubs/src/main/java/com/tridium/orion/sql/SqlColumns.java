/* Host stand-in: makes the projection column of a property of an Orion type. */
package com.tridium.orion.sql;

import javax.baja.sys.Property;

import com.tridium.orion.OrionType;

public final class SqlColumns
{
  public static BSqlField make(OrionType type, Property p) { return new BSqlField(type, p); }

  private SqlColumns() {}
}
