package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BUnlockScheduleEnum defines the schedule triggered unlock modes for a door strike.
 *
 */
public final class BUnlockScheduleEnum extends BFrozenEnum {

  /**
   * NORMAL is at 0, followed by three schedule-driven modes at 1 to 3.
   */
  public static final int NORMAL = 0;
  public static final int UNLOCK_ON_FIRST_VALIDATION = 1;
  public static final int UNLOCK_AND_RELOCK = 2;
  public static final int FOLLOW_ANOTHER_STRIKE = 3;

  public static final BUnlockScheduleEnum normal = new BUnlockScheduleEnum(NORMAL);
  public static final BUnlockScheduleEnum unlockOnFirstValidation =
      new BUnlockScheduleEnum(UNLOCK_ON_FIRST_VALIDATION);
  public static final BUnlockScheduleEnum unlockAndRelock =
      new BUnlockScheduleEnum(UNLOCK_AND_RELOCK);
  public static final BUnlockScheduleEnum followAnotherStrike =
      new BUnlockScheduleEnum(FOLLOW_ANOTHER_STRIKE);

  /**
   * make(3) returns followAnotherStrike. The range is read through normal, the ordinal 0 instance.
   */
  public static BUnlockScheduleEnum make(int ordinal) {
    return (BUnlockScheduleEnum) normal.getRange().get(ordinal, false);
  }

  public static BUnlockScheduleEnum make(String tag) {
    return (BUnlockScheduleEnum) normal.getRange().get(tag);
  }

  private BUnlockScheduleEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared last so the four instances are created before the type loads.
   */
  public static final Type TYPE = Sys.loadType(BUnlockScheduleEnum.class);

}
