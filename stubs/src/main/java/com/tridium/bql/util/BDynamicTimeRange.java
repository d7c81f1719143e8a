/* Host stand-in: a named time range relative to now, such as "today" (the default: all time). */
package com.tridium.bql.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDynamicTimeRange
  extends BSimple
{
  public static BDynamicTimeRange make(String range) { return new BDynamicTimeRange(range); }

  private BDynamicTimeRange(String range) { this.range = range; }

  public String encodeToString() { return range; }
  public BObject decodeFromString(String s) { return make(s); }

  public int hashCode() { return range.hashCode(); }
  public boolean equals(Object o) { return o instanceof BDynamicTimeRange && ((BDynamicTimeRange)o).range.equals(range); }

  private final String range;
  public static final BDynamicTimeRange DEFAULT = new BDynamicTimeRange("allTime");
  public static final Type TYPE = Sys.loadType(BDynamicTimeRange.class);
  public Type getType() { return TYPE; }
}
