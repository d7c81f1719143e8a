package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BRelayEnum defines the modes of an access control relay.
 *
 */
public final class BRelayEnum extends BFrozenEnum {

  /**
   * FOLLOW and INVERSE (0 and 1) come before the two toggle modes (2 and 3).
   */
  public static final int FOLLOW = 0;
  public static final int INVERSE = 1;
  public static final int TOGGLE_ON_ACTIVE = 2;
  public static final int TOGGLE_ON_INACTIVE = 3;

  public static final BRelayEnum follow = new BRelayEnum(FOLLOW);
  public static final BRelayEnum inverse = new BRelayEnum(INVERSE);
  public static final BRelayEnum toggleOnActive = new BRelayEnum(TOGGLE_ON_ACTIVE);
  public static final BRelayEnum toggleOnInactive = new BRelayEnum(TOGGLE_ON_INACTIVE);

  /**
   * make(3) returns toggleOnInactive.
   */
  public static BRelayEnum make(int ordinal) {
    return (BRelayEnum) follow.getRange().get(ordinal, false);
  }

  public static BRelayEnum make(String tag) {
    return (BRelayEnum) follow.getRange().get(tag);
  }

  private BRelayEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the instances so all four exist when the type is loaded.
   */
  public static final Type TYPE = Sys.loadType(BRelayEnum.class);

}
