package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOverrideEnum defines the length of door strike override actions.
 *
 */
public final class BOverrideEnum extends BFrozenEnum {

  /**
   * Five ordinals, 0 to 4, in declaration order.
   */
  public static final int USE_ACCESS_UNLOCK_TIME = 0;
  public static final int QUICK_OPEN = 1;
  public static final int OPEN_DOOR_ONCE = 2;
  public static final int PICK_TIME = 3;
  public static final int PICK_LOCK_TIME = 4;

  public static final BOverrideEnum useAccessUnlockTime = new BOverrideEnum(USE_ACCESS_UNLOCK_TIME);
  public static final BOverrideEnum quickOpen = new BOverrideEnum(QUICK_OPEN);
  public static final BOverrideEnum openDoorOnce = new BOverrideEnum(OPEN_DOOR_ONCE);
  public static final BOverrideEnum pickTime = new BOverrideEnum(PICK_TIME);
  public static final BOverrideEnum pickLockTime = new BOverrideEnum(PICK_LOCK_TIME);

  /**
   * make(3) returns pickTime and make(4) returns pickLockTime. The range is read through
   * useAccessUnlockTime, the ordinal 0 instance.
   */
  public static BOverrideEnum make(int ordinal) {
    return (BOverrideEnum) useAccessUnlockTime.getRange().get(ordinal, false);
  }

  public static BOverrideEnum make(String tag) {
    return (BOverrideEnum) useAccessUnlockTime.getRange().get(tag);
  }

  private BOverrideEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after all five instances so static initialization creates them first.
   */
  public static final Type TYPE = Sys.loadType(BOverrideEnum.class);
}
