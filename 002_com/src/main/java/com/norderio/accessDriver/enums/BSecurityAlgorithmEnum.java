package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSecurityAlgorithmEnum defines the specific security algorithms supported by the
 * access controller.
 *
 */
public final class BSecurityAlgorithmEnum extends BFrozenEnum {

  /**
   * NORMAL is 0, and the five conditions run from 1 to 5.
   */
  public static final int NORMAL = 0;
  public static final int DOOR_FORCED = 1;
  public static final int DOOR_HELD_OPEN = 2;
  public static final int INTRUSION_TIMEOUT = 3;
  public static final int SUPERVISION_FAULT = 4;
  public static final int EXIT_REQUEST_TIMEOUT = 5;
  /**
   * Instances follow the constants in ordinal order, and TYPE is declared after them so all six
   * exist when the type loads.
   */
  public static final BSecurityAlgorithmEnum normal = new BSecurityAlgorithmEnum(NORMAL);
  public static final BSecurityAlgorithmEnum doorForced = new BSecurityAlgorithmEnum(DOOR_FORCED);
  public static final BSecurityAlgorithmEnum doorHeldOpen =
      new BSecurityAlgorithmEnum(DOOR_HELD_OPEN);
  public static final BSecurityAlgorithmEnum intrusionTimeout =
      new BSecurityAlgorithmEnum(INTRUSION_TIMEOUT);
  public static final BSecurityAlgorithmEnum supervisionFault =
      new BSecurityAlgorithmEnum(SUPERVISION_FAULT);
  public static final BSecurityAlgorithmEnum exitRequestTimeout =
      new BSecurityAlgorithmEnum(EXIT_REQUEST_TIMEOUT);

  /**
   * make(2) returns doorHeldOpen and make(5) returns exitRequestTimeout.
   */
  public static BSecurityAlgorithmEnum make(int ordinal) {
    return (BSecurityAlgorithmEnum) normal.getRange().get(ordinal, false);
  }

  public static BSecurityAlgorithmEnum make(String tag) {
    return (BSecurityAlgorithmEnum) normal.getRange().get(tag);
  }

  private BSecurityAlgorithmEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSecurityAlgorithmEnum.class);

}
