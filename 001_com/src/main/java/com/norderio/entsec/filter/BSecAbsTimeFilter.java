/*
 * A struct with one persisted, editable slot, timeRangeType, which starts as
 * BDynamicTimeRangeType.DEFAULT; the getter casts the slot value back to that enum.
 */
package com.norderio.entsec.filter;

import com.tridium.bql.util.BDynamicTimeRangeType;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Default filter of a time column: the time range it keeps.
 */
public class BSecAbsTimeFilter
  extends BStruct
{
  /**
   * Flags 0 means the slot is neither transient nor read-only.
   */
  public static final Property timeRangeType = newProperty(0, BDynamicTimeRangeType.DEFAULT, null);
  public BDynamicTimeRangeType getTimeRangeType() { return (BDynamicTimeRangeType)get(timeRangeType); }
  public void setTimeRangeType(BDynamicTimeRangeType v) { set(timeRangeType, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecAbsTimeFilter.class);
}
