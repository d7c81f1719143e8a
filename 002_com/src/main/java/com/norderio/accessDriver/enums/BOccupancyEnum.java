package com.norderio.accessDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOccupancyEnum defines the occupancy related mode of operation.
 *
 */
public final class BOccupancyEnum extends BFrozenEnum {

  /**
   * Two modes: SUPERVISORS is 0 and ANY is 1.
   */
  public static final int SUPERVISORS = 0;
  public static final int ANY = 1;

  public static final BOccupancyEnum supervisors = new BOccupancyEnum(SUPERVISORS);
  public static final BOccupancyEnum any = new BOccupancyEnum(ANY);

  /**
   * make(1) returns any.
   */
  public static BOccupancyEnum make(int ordinal) {
    return (BOccupancyEnum) supervisors.getRange().get(ordinal, false);
  }

  public static BOccupancyEnum make(String tag) {
    return (BOccupancyEnum) supervisors.getRange().get(tag);
  }

  private BOccupancyEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Declared after the instances so both exist when the type loads.
   */
  public static final Type TYPE = Sys.loadType(BOccupancyEnum.class);

}
