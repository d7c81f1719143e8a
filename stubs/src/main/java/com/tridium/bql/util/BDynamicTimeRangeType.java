/* Host stand-in: the kind of a time range relative to now. */
package com.tridium.bql.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDynamicTimeRangeType
  extends BFrozenEnum
{
  public static final BDynamicTimeRangeType allTime = new BDynamicTimeRangeType(0);
  public static final BDynamicTimeRangeType today = new BDynamicTimeRangeType(1);

  private BDynamicTimeRangeType(int ordinal) { super(ordinal); }

  public static final BDynamicTimeRangeType DEFAULT = allTime;
  public static final Type TYPE = Sys.loadType(BDynamicTimeRangeType.class);
  public Type getType() { return TYPE; }
}
