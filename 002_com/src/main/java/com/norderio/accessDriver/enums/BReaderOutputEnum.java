package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BReaderOutputEnum defines the output mode of the reader.
 *
 */
public final class BReaderOutputEnum extends BFrozenEnum {

  /**
   * Nine ordinals with no gaps from 0 to 8, so each number in that span maps to exactly one
   * instance.
   */
  public static final int INACTIVE = 0;
  public static final int UNLOCK_TIME = 1;
  public static final int FOLLOW_STRIKE_STATE = 2;
  public static final int CUSTOM_TIME = 3;
  public static final int BURST = 4;
  public static final int ACTIVE = 5;
  public static final int AUTO = 6;
  /**
   * BURST_BEEP and BURST_FLASH sit at 7 and 8, after AUTO, not next to BURST at 4. Lookup goes by
   * ordinal, not by how the names group.
   */
  public static final int BURST_BEEP = 7;
  public static final int BURST_FLASH = 8;

  public static final BReaderOutputEnum inactive = new BReaderOutputEnum(INACTIVE);
  public static final BReaderOutputEnum unlockTime = new BReaderOutputEnum(UNLOCK_TIME);
  public static final BReaderOutputEnum followStrikeState =
      new BReaderOutputEnum(FOLLOW_STRIKE_STATE);
  public static final BReaderOutputEnum customTime = new BReaderOutputEnum(CUSTOM_TIME);
  public static final BReaderOutputEnum burst = new BReaderOutputEnum(BURST);
  public static final BReaderOutputEnum active = new BReaderOutputEnum(ACTIVE);
  public static final BReaderOutputEnum auto = new BReaderOutputEnum(AUTO);
  public static final BReaderOutputEnum burstBeep = new BReaderOutputEnum(BURST_BEEP);
  public static final BReaderOutputEnum burstFlash = new BReaderOutputEnum(BURST_FLASH);


  /**
   * make(6) returns auto and make(8) returns burstFlash.
   */
  public static BReaderOutputEnum make(int ordinal) {
    return (BReaderOutputEnum) inactive.getRange().get(ordinal, false);
  }

  public static BReaderOutputEnum make(String tag) {
    return (BReaderOutputEnum) inactive.getRange().get(tag);
  }

  private BReaderOutputEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after all nine instances so static initialization has created them first.
   */
  public static final Type TYPE = Sys.loadType(BReaderOutputEnum.class);

}
