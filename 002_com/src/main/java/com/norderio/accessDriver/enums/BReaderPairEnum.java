package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BReaderPairEnum defines the number of card reader pairs needed for operation.
 *
 */
public final class BReaderPairEnum extends BFrozenEnum {

  /**
   * Each ordinal matches the reader number in the name: READER_1ENTRY is 1 and READER_2ENTRY is 2,
   * with NONE at 0.
   */
  public static final int NONE = 0;
  public static final int READER_1ENTRY = 1;
  public static final int READER_2ENTRY = 2;

  public static final BReaderPairEnum none = new BReaderPairEnum(NONE);
  public static final BReaderPairEnum reader1Entry = new BReaderPairEnum(READER_1ENTRY);
  public static final BReaderPairEnum reader2Entry = new BReaderPairEnum(READER_2ENTRY);

  /**
   * make(2) returns reader2Entry.
   */
  public static BReaderPairEnum make(int ordinal) {
    return (BReaderPairEnum) none.getRange().get(ordinal, false);
  }

  public static BReaderPairEnum make(String tag) {
    return (BReaderPairEnum) none.getRange().get(tag);
  }

  private BReaderPairEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the instances so all three exist when the type loads.
   */
  public static final Type TYPE = Sys.loadType(BReaderPairEnum.class);

}
