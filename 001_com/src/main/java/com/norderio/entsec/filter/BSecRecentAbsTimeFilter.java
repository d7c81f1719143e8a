/*
 * A struct of two persisted slots, a locked flag and a recent time range, read and written through
 * typed getters and setters.
 */
package com.norderio.entsec.filter;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Default filter of a time column: a range reaching back from now, locked where the user may not
 * change it.
 */
public class BSecRecentAbsTimeFilter
  extends BStruct
{
  /**
   * Starts false, so a new filter stays changeable until something sets it.
   */
  public static final Property locked = newProperty(0, false, null);
  public boolean getLocked() { return getBoolean(locked); }
  public void setLocked(boolean v) { setBoolean(locked, v, null); }

  /**
   * Defaults to last12Hours, the only value the enum has.
   */
  public static final Property recentTimeRangeType = newProperty(0, BDynamicRecentTimeRangeType.DEFAULT, null);
  public BDynamicRecentTimeRangeType getRecentTimeRangeType() { return (BDynamicRecentTimeRangeType)get(recentTimeRangeType); }
  public void setRecentTimeRangeType(BDynamicRecentTimeRangeType v) { set(recentTimeRangeType, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecRecentAbsTimeFilter.class);
}
