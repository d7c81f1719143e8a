/*
 * Query component that by default searches under the alarm service for kitControl
 * AlarmCountToRelay components and shows an alarm relay icon. Extent and base are properties, so
 * an instance can point the search at another type or root.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.naming.BOrd;
import javax.baja.query.BExtent;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BAlarmClassRelayLinks extends BQuery
{

////////////////////////////////////////////////////////////////
// Property "extent"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>extent</code> property.
   * @see com.norderio.entsec.securityUtil.query.BAlarmClassRelayLinks#getExtent
   * @see com.norderio.entsec.securityUtil.query.BAlarmClassRelayLinks#setExtent
   */
  public static final Property extent = newProperty(1, new BSingleExtent(BTypeSpec.make("kitControl", "AlarmCountToRelay").getResolvedType()), null);

  /**
   * Accessors for the extent property, whose default is a single extent over the AlarmCountToRelay
   * type, resolved when the class loads.
   */
  public BExtent getExtent() { return (BExtent)get(extent); }
  public void setExtent(BExtent v) { set(extent, v, null); }

////////////////////////////////////////////////////////////////
// Property "base"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>base</code> property.
   * @see com.norderio.entsec.securityUtil.query.BAlarmClassRelayLinks#getBase
   * @see com.norderio.entsec.securityUtil.query.BAlarmClassRelayLinks#setBase
   */
  public static final Property base = newProperty(1, BOrd.make("service:alarm:AlarmService"), null);

  /**
   * Accessors for the base ord, which defaults to the alarm service, so the search runs under it.
   */
  public BOrd getBase() { return (BOrd)get(base); }
  public void setBase(BOrd v) { set(base, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmClassRelayLinks.class);

  @Override
  public BIcon getIcon() { return ICON; }
  /**
   * Every instance returns this same icon, loaded from the entsec module's resources.
   */
  public static BIcon ICON = BIcon.make("module://entsec/rc/securityUtil/alarmRelay.png");

}
