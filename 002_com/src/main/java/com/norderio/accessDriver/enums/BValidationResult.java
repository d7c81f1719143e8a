package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BValidationResult represents the result of an attempted validation on a card reader.
 *
 */
public final class BValidationResult extends BFrozenEnum {

  /**
   * VALID is 0, INVALID is 1 and WAITING is 2. WAITING is a separate result, neither valid nor
   * invalid.
   */
  public static final int VALID = 0;
  public static final int INVALID = 1;
  public static final int WAITING = 2;

  public static final BValidationResult valid = new BValidationResult(VALID);
  public static final BValidationResult invalid = new BValidationResult(INVALID);
  public static final BValidationResult waiting = new BValidationResult(WAITING);

  /**
   * make(2) returns waiting.
   */
  public static BValidationResult make(int ordinal) {
    return (BValidationResult) valid.getRange().get(ordinal, false);
  }

  public static BValidationResult make(String tag) {
    return (BValidationResult) valid.getRange().get(tag);
  }

  private BValidationResult(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the instances so all three exist when the type is loaded.
   */
  public static final Type TYPE = Sys.loadType(BValidationResult.class);

}
