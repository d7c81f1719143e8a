/*
 * Defines a frozen Baja enum with three ordinals, 0, 1 and 2, each with a single shared instance.
 * The constructor is private, so these three are the only values. The TYPE loaded through Sys ties
 * the class to the Baja type system.
 */
package com.norderio.entsec.access.orion;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Which parts of a card identify its badge: credential and facility code, credential, or badge id. */
public final class BValidationBits
  extends BFrozenEnum
{
  public static final int CREDENTIAL_AND_FACILITY_CODE = 0;
  public static final int CREDENTIAL_ONLY = 1;
  public static final int BADGE_ID = 2;

  public static final BValidationBits credentialAndFacilityCode = new BValidationBits(CREDENTIAL_AND_FACILITY_CODE);
  public static final BValidationBits credentialOnly = new BValidationBits(CREDENTIAL_ONLY);
  public static final BValidationBits badgeId = new BValidationBits(BADGE_ID);

  private BValidationBits(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValidationBits.class);
}
