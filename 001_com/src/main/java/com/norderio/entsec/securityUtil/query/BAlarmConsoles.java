/*
 * Query component whose default extent and base make it search the alarm service for console
 * recipients, shown with an alarm console icon. Extent and base are properties, so an instance can
 * retarget the search.
 */
package com.norderio.entsec.securityUtil.query;

import com.tridium.alarm.BConsoleRecipient;

import javax.baja.naming.BOrd;
import javax.baja.query.BExtent;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAlarmConsoles finds all components of type BConsoleRecipient.
 */
public class BAlarmConsoles extends BQuery
{

////////////////////////////////////////////////////////////////
// Property "extent"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>extent</code> property.
   * @see com.norderio.entsec.securityUtil.query.BAlarmConsoles#getExtent
   * @see com.norderio.entsec.securityUtil.query.BAlarmConsoles#setExtent
   */
  public static final Property extent = newProperty(1, new BSingleExtent(BConsoleRecipient.TYPE), null);

  /**
   * Accessors for the extent; the default single extent covers BConsoleRecipient.
   */
  public BExtent getExtent() { return (BExtent)get(extent); }
  public void setExtent(BExtent v) { set(extent, v, null); }

////////////////////////////////////////////////////////////////
// Property "base"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>base</code> property.
   * @see com.norderio.entsec.securityUtil.query.BAlarmConsoles#getBase
   * @see com.norderio.entsec.securityUtil.query.BAlarmConsoles#setBase
   */
  public static final Property base = newProperty(1, BOrd.make("service:alarm:AlarmService"), null);

  /**
   * Accessors for the base ord, which defaults to the alarm service.
   */
  public BOrd getBase() { return (BOrd)get(base); }
  public void setBase(BOrd v) { set(base, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmConsoles.class);

  @Override
  public BIcon getIcon() { return icon; }
  /**
   * One icon, loaded once from the entsec module's resources, is returned for every instance.
   */
  private static final BIcon icon = BIcon.make("module://entsec/rc/securityUtil/alarmConsole.png");

}
