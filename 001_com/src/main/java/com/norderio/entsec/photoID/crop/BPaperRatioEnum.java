/*
 * Frozen enum of the unit a paper ratio is measured in. Its tags are what BPaperRatio writes after
 * the size and parses back as the unit.
 */
package com.norderio.entsec.photoID.crop;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** What the width and height of a paper ratio measure: a bare ratio, or a paper size in inches or millimeters. */
public final class BPaperRatioEnum
  extends BFrozenEnum
{
  /**
   * Ordinal 0 is also DEFAULT, so a ratio whose units were never set encodes in the colon form.
   */
  public static final BPaperRatioEnum ratio = new BPaperRatioEnum(0);
  public static final BPaperRatioEnum inches = new BPaperRatioEnum(1);
  public static final BPaperRatioEnum millimeters = new BPaperRatioEnum(2);

  private BPaperRatioEnum(int ordinal) { super(ordinal); }

  public static final BPaperRatioEnum DEFAULT = ratio;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPaperRatioEnum.class);
}
