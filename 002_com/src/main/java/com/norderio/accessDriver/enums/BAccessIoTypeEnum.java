package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAccessIoTypeEnum defines the input/output usage for a GPIO line.
 *
 */
public final class BAccessIoTypeEnum extends BFrozenEnum {

  /**
   * Ordinals are fixed per value: two input kinds at 0 and 1, two output kinds at 2 and 3.
   * Renumbering changes which instance make(int) returns.
   */
  public static final int DIGITAL_INPUT = 0;
  public static final int SUPERVISED_DIGITAL_INPUT = 1;
  public static final int RELAY_OUTPUT = 2;
  public static final int CARD_READER_OUTPUT = 3;

  public static final BAccessIoTypeEnum digitalInput = new BAccessIoTypeEnum(DIGITAL_INPUT);
  public static final BAccessIoTypeEnum supervisedDigitalInput =
      new BAccessIoTypeEnum(SUPERVISED_DIGITAL_INPUT);
  public static final BAccessIoTypeEnum relayOutput = new BAccessIoTypeEnum(RELAY_OUTPUT);
  public static final BAccessIoTypeEnum cardReaderOutput =
      new BAccessIoTypeEnum(CARD_READER_OUTPUT);

  /**
   * make(2) returns relayOutput.
   */
  public static BAccessIoTypeEnum make(int ordinal) {
    return (BAccessIoTypeEnum) digitalInput.getRange().get(ordinal, false);
  }

  public static BAccessIoTypeEnum make(String tag) {
    return (BAccessIoTypeEnum) digitalInput.getRange().get(tag);
  }

  private BAccessIoTypeEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the instances, so static initialization creates all four before the type is
   * loaded.
   */
  public static final Type TYPE = Sys.loadType(BAccessIoTypeEnum.class);

}
