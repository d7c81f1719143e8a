package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAutoRelockEnum defines auto relock mode on a door strike.
 *
 */
public final class BAutoRelockEnum extends BFrozenEnum {

  /**
   * Ordinals run 0 to 2 in declaration order, so make(2) returns relockOnDoorClose.
   */
  public static final int UNLOCK_TIME = 0;
  public static final int RELOCK_ON_DOOR_OPEN = 1;
  public static final int RELOCK_ON_DOOR_CLOSE = 2;

  public static final BAutoRelockEnum unlockTime = new BAutoRelockEnum(UNLOCK_TIME);
  public static final BAutoRelockEnum relockOnDoorOpen =
      new BAutoRelockEnum(RELOCK_ON_DOOR_OPEN);
  public static final BAutoRelockEnum relockOnDoorClose =
      new BAutoRelockEnum(RELOCK_ON_DOOR_CLOSE);

  /**
   * The range is read through unlockTime, the ordinal 0 instance.
   */
  public static BAutoRelockEnum make(int ordinal) {
    return (BAutoRelockEnum) unlockTime.getRange().get(ordinal, false);
  }

  public static BAutoRelockEnum make(String tag) {
    return (BAutoRelockEnum) unlockTime.getRange().get(tag);
  }

  private BAutoRelockEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Kept after the instance fields so they are initialized before the type is loaded.
   */
  public static final Type TYPE = Sys.loadType(BAutoRelockEnum.class);

}
