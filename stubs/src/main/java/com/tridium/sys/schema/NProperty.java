/* Host stand-in: a dynamic property; value is the value it holds now. */
package com.tridium.sys.schema;

import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public class NProperty
  extends Property
{
  public NProperty(int flags, BValue value, BFacets facets)
  {
    super(flags, value, facets);
    this.value = value;
  }

  public BValue value;
}
