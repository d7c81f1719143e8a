/*
 * Query component that lists alarm classes under the alarm service. Its extent covers BAlarmClass,
 * which would also match subtypes, so starting the query adds a where predicate comparing each
 * row's type string with BAlarmClass's type string. Only exact matches remain. Extent and base are
 * properties that an instance can change.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.alarm.BAlarmClass;
import javax.baja.naming.BOrd;
import javax.baja.query.BExtent;
import javax.baja.query.BPredicate;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.query.util.Predicates;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmClasses extends BQuery
{

////////////////////////////////////////////////////////////////
// Property "extent"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>extent</code> property.
   * @see com.norderio.entsec.securityUtil.query.BAlarmClasses#getExtent
   * @see com.norderio.entsec.securityUtil.query.BAlarmClasses#setExtent
   */
  public static final Property extent = newProperty(1, new BSingleExtent(BAlarmClass.TYPE), null);

  /**
   * Accessors for the extent property, a single extent over BAlarmClass by default.
   */
  public BExtent getExtent() { return (BExtent)get(extent); }
  public void setExtent(BExtent v) { set(extent, v, null); }

////////////////////////////////////////////////////////////////
// Property "base"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>base</code> property.
   * @see com.norderio.entsec.securityUtil.query.BAlarmClasses#getBase
   * @see com.norderio.entsec.securityUtil.query.BAlarmClasses#setBase
   */
  public static final Property base = newProperty(1, BOrd.make("service:alarm:AlarmService"), null);

  /**
   * Accessors for the base ord; the default points at the alarm service, so the search runs under
   * it.
   */
  public BOrd getBase() { return (BOrd)get(base); }
  public void setBase(BOrd v) { set(base, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmClasses.class);

  @Override
  public BIcon getIcon() { return ICON; }
  /**
   * Shared alarm class icon from the icons module, returned by getIcon for every instance.
   */
  public static BIcon ICON = BIcon.make("module://icons/x16/alarm/alarmClass.png");

////////////////////////////////////////////////////////////////
// Methods/Constructor
////////////////////////////////////////////////////////////////

  @Override
  public void started() {
    // only exact BAlarmClass instances, not subtypes
    BPredicate typeTest = new BPredicate(Predicates.eq("type.toString", BString.make(BAlarmClass.TYPE.toString())));
    where(typeTest);
  }



}
