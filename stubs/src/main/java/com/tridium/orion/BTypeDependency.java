/* Host stand-in: a type whose reference property points at another type. */
package com.tridium.orion;

public class BTypeDependency
{
  BTypeDependency(BOrionTypeId fromTypeId, String fromProperty) { this.fromTypeId = fromTypeId; this.fromProperty = fromProperty; }

  public BOrionTypeId getFromTypeId() { return fromTypeId; }
  public String getFromProperty() { return fromProperty; }

  private final BOrionTypeId fromTypeId;
  private final String fromProperty;
}
