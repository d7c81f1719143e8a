package com.norderio.accessDriver.enums;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BEnforcementEnum defines the degree of user access validation.
 *
 */
public final class BEnforcementEnum extends BFrozenEnum {

  /**
   * OFF is shared by both reduced ranges below. SOFT and HARD each appear in only one of them.
   */
  public static final int OFF = 0;
  public static final int SOFT = 1;
  public static final int HARD = 2;

  public static final BEnforcementEnum off = new BEnforcementEnum(OFF);
  public static final BEnforcementEnum soft = new BEnforcementEnum(SOFT);
  public static final BEnforcementEnum hard = new BEnforcementEnum(HARD);

  public static BEnforcementEnum make(int ordinal) {
    return (BEnforcementEnum) off.getRange().get(ordinal, false);
  }

  public static BEnforcementEnum make(String tag) {
    return (BEnforcementEnum) off.getRange().get(tag);
  }

  private BEnforcementEnum(int ordinal) {
    super(ordinal);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BEnforcementEnum.class);

  /**
   * Must stay above softRange and hardRange, which read it during static initialization and would
   * otherwise see null.
   */
  private static BFacets options = BFacets.make("lexicon", "accessDriver");
  /**
   * Offers only OFF and SOFT. The tags come from the full enum's instances, so both ranges use the
   * same tags as the full enum.
   */
  public static BEnumRange softRange =
      BEnumRange.make(null, new int[]{OFF, SOFT},
          new String[]{off.getTag(), soft.getTag()},
          2,
          options);

  /**
   * Same as softRange, with HARD in place of SOFT.
   */
  public static BEnumRange hardRange =
      BEnumRange.make(null, new int[]{OFF, HARD},
          new String[]{off.getTag(), hard.getTag()},
          2,
          options);

}
