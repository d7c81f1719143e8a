package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAntiPassEnum defines the anti-pass settings on a card reader.
 *
 */
public final class BAntiPassEnum extends BFrozenEnum {

  /**
   * Only two settings: NO_EFFECT is 0 and TIMED is 1.
   */
  public static final int NO_EFFECT = 0;
  public static final int TIMED = 1;

  public static final BAntiPassEnum noEffect = new BAntiPassEnum(NO_EFFECT);
  public static final BAntiPassEnum timed = new BAntiPassEnum(TIMED);

  /**
   * make(1) returns timed. The range is read through noEffect.
   */
  public static BAntiPassEnum make(int ordinal) {
    return (BAntiPassEnum) noEffect.getRange().get(ordinal, false);
  }

  public static BAntiPassEnum make(String tag) {
    return (BAntiPassEnum) noEffect.getRange().get(tag);
  }

  private BAntiPassEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after both instances so they exist when the type is loaded.
   */
  public static final Type TYPE = Sys.loadType(BAntiPassEnum.class);

}
