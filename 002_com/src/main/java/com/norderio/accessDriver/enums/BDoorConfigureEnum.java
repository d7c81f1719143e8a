package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDoorConfigureEnum defines the the number of doors and their mode of operation.
 *
 */
public final class BDoorConfigureEnum extends BFrozenEnum {

  /**
   * Each ordinal equals the door count it names, from NO_DOORS at 0 to TWO_DOORS at 2.
   */
  public static final int NO_DOORS = 0;
  public static final int ONE_DOOR = 1;
  public static final int TWO_DOORS = 2;

  public static final BDoorConfigureEnum noDoors = new BDoorConfigureEnum(NO_DOORS);
  public static final BDoorConfigureEnum oneDoor = new BDoorConfigureEnum(ONE_DOOR);
  public static final BDoorConfigureEnum twoDoors = new BDoorConfigureEnum(TWO_DOORS);

  /**
   * make(n) for n from 0 to 2 returns the instance for n doors.
   */
  public static BDoorConfigureEnum make(int ordinal) {
    return (BDoorConfigureEnum) noDoors.getRange().get(ordinal, false);
  }

  public static BDoorConfigureEnum make(String tag) {
    return (BDoorConfigureEnum) noDoors.getRange().get(tag);
  }

  private BDoorConfigureEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the three instances so they exist when the type loads.
   */
  public static final Type TYPE = Sys.loadType(BDoorConfigureEnum.class);

}
