package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BRexAuditEnum defines the modes of operation for the door's request to exit auditing.
 *
 */
public final class BRexAuditEnum extends BFrozenEnum {

  /**
   * UNLOCKED_OR_OPENED is a value of its own at 3, not UNLOCKED and OPENED combined as flags. A
   * frozen enum holds exactly one ordinal.
   */
  public static final int NONE = 0;
  public static final int UNLOCKED = 1;
  public static final int OPENED = 2;
  public static final int UNLOCKED_OR_OPENED = 3;

  public static final BRexAuditEnum none = new BRexAuditEnum(NONE);
  public static final BRexAuditEnum unlocked = new BRexAuditEnum(UNLOCKED);
  public static final BRexAuditEnum opened = new BRexAuditEnum(OPENED);
  public static final BRexAuditEnum unlockedOrOpened =
      new BRexAuditEnum(UNLOCKED_OR_OPENED);

  /**
   * make(3) returns unlockedOrOpened, and make(0) returns none.
   */
  public static BRexAuditEnum make(int ordinal) {
    return (BRexAuditEnum) none.getRange().get(ordinal, false);
  }

  public static BRexAuditEnum make(String tag) {
    return (BRexAuditEnum) none.getRange().get(tag);
  }

  private BRexAuditEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the four instances.
   */
  public static final Type TYPE = Sys.loadType(BRexAuditEnum.class);

}
