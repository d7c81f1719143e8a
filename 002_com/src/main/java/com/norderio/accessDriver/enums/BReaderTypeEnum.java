package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BReaderTypeEnum defines the card reader validations needed for door access.
 *
 */
public final class BReaderTypeEnum extends BFrozenEnum {

  /**
   * Five ordinals, 0 to 4. READER_ONLY at 0 is the instance that make(int) reads the range from.
   */
  public static final int READER_ONLY = 0;
  public static final int READER_PLUS_KEYPAD = 1;
  public static final int READER_OR_KEYPAD = 2;
  public static final int READER_OR_INTRUSION_KEYPAD = 3;
  public static final int INTRUSION_KEYPAD = 4;

  public static final BReaderTypeEnum readerOnly = new BReaderTypeEnum(READER_ONLY);
  public static final BReaderTypeEnum readerPlusKeypad =
      new BReaderTypeEnum(READER_PLUS_KEYPAD);
  public static final BReaderTypeEnum readerOrKeypad = new BReaderTypeEnum(READER_OR_KEYPAD);
  public static final BReaderTypeEnum readerOrIntrusionKeypad =
      new BReaderTypeEnum(READER_OR_INTRUSION_KEYPAD);
  public static final BReaderTypeEnum intrusionKeypad = new BReaderTypeEnum(INTRUSION_KEYPAD);

  /**
   * make(3) returns readerOrIntrusionKeypad and make(4) returns intrusionKeypad. Adding entries
   * after 4 keeps the existing numbers' meaning.
   */
  public static BReaderTypeEnum make(int ordinal) {
    return (BReaderTypeEnum) readerOnly.getRange().get(ordinal, false);
  }

  public static BReaderTypeEnum make(String tag) {
    return (BReaderTypeEnum) readerOnly.getRange().get(tag);
  }

  private BReaderTypeEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the five instances so they exist when the type is loaded.
   */
  public static final Type TYPE = Sys.loadType(BReaderTypeEnum.class);

}
