/*
 * A frozen enum with exactly one value, last12Hours at ordinal 0, and the private constructor
 * stops anyone making more.
 */
package com.norderio.entsec.filter;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A time range reaching back from now.
 */
public final class BDynamicRecentTimeRangeType
  extends BFrozenEnum
{
  public static final BDynamicRecentTimeRangeType last12Hours = new BDynamicRecentTimeRangeType(0);

  private BDynamicRecentTimeRangeType(int ordinal) { super(ordinal); }

  /**
   * Must stay below last12Hours, because static fields initialize in order and DEFAULT would be
   * null if it came first.
   */
  public static final BDynamicRecentTimeRangeType DEFAULT = last12Hours;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicRecentTimeRangeType.class);
}
