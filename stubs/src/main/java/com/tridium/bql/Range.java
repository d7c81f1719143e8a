/* Host stand-in: a range of values; a null bound is open. */
package com.tridium.bql;

import javax.baja.sys.BObject;

public class Range
{
  public Range(BObject min, BObject max) { this.min = min; this.max = max; }

  public final BObject min;
  public final BObject max;
}
