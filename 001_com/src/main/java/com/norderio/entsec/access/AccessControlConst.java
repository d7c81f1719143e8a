/*
 * Holds the seed formats as static arrays, built once when the interface is loaded.
 */
package com.norderio.entsec.access;

import com.norderio.entsec.access.orion.BKeypadFormat;
import com.norderio.entsec.access.orion.BValidationBits;
import com.norderio.entsec.access.orion.BWiegandFormat;

/** Constants of access control: the card and keypad formats a new access database starts with. */
public interface AccessControlConst
{
  /**
   * All three card formats validate both credential and facility code; only their names differ,
   * and every other field keeps the BWiegandFormat default.
   */
  public static final BWiegandFormat[] DEFAULT_WIEGAND_FORMATS =
  {
    wiegandFormat( "Standard 26-bit", BValidationBits.credentialAndFacilityCode ),
    wiegandFormat( "Corporate 35-bit", BValidationBits.credentialAndFacilityCode ),
    wiegandFormat( "Standard 37-bit", BValidationBits.credentialAndFacilityCode ),
  };

  /**
   * Keypad formats set only their names.
   */
  public static final BKeypadFormat[] DEFAULT_KEYPAD_FORMATS =
  {
    keypadFormat( "4-bit Burst" ),
    keypadFormat( "8-bit Burst" ),
  };

  /**
   * Each array element is a single shared instance, so a change made to one is seen by every later
   * use of the array.
   */
  private static BWiegandFormat wiegandFormat( String name, BValidationBits bits )
  {
    BWiegandFormat format = new BWiegandFormat( );
    format.setWiegandFormatName( name );
    format.setValidationBits( bits );
    return format;
  }

  private static BKeypadFormat keypadFormat( String name )
  {
    BKeypadFormat format = new BKeypadFormat( );
    format.setKeypadFormatName( name );
    return format;
  }
}
