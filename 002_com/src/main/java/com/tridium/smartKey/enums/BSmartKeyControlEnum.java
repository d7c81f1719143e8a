package com.tridium.smartKey.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyControlEnum represents the smartKey control enumeration.
 *
 */
public final class BSmartKeyControlEnum extends BFrozenEnum
{


  /**
   * These ints are the ordinals that make(int) resolves, so renumbering one changes which instance
   * an existing ordinal maps to.
   */
  public static final int BUZZER          = 0;  //Pulses the buzzer
  public static final int LCD_BACKLIGHT          = 1;  //Turns the LCD Backlight ON/OFF
  public static final int KEYPAD_BACKLIGHT          = 2; //Turns the keypad backlight ON/OFF

  /**
   * There is one instance per ordinal, and the private constructor below stops any others from
   * being created.
   */
  public static final BSmartKeyControlEnum buzzer          = new BSmartKeyControlEnum(BUZZER);
  public static final BSmartKeyControlEnum lcdBacklight          = new BSmartKeyControlEnum(LCD_BACKLIGHT);
  public static final BSmartKeyControlEnum keypadBacklight          = new BSmartKeyControlEnum(KEYPAD_BACKLIGHT);


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Factory Methods
  //////////////////////////////////////////////////////////////////

  /**
   * Factory method with ordinal.
   * @see com.tridium.smartKey.enums.BSmartKeyControlEnum#make(int)
   */
  public static BSmartKeyControlEnum make(int ordinal)
  {
    // Any instance reaches the shared range; buzzer is only the handle used to get it.
    return (BSmartKeyControlEnum)buzzer.getRange().get(ordinal, false);
  }

  /**
   * Factory method with tag.
   * @see com.tridium.smartKey.enums.BSmartKeyControlEnum#make(String)
   */
  public static BSmartKeyControlEnum make(String tag)
  {
    return (BSmartKeyControlEnum)buzzer.getRange().get(tag);
  }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyControlEnum.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	private BSmartKeyControlEnum(int ordinal)
	  {
		super(ordinal);
	  }

}
