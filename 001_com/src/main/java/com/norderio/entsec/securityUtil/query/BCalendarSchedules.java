/*
 * Query whose rows are calendar schedules, through a read-only single extent on the calendar
 * schedule type, shown with the standard schedule icon.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.query.BExtent;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCalendarSchedules extends BQuery
{
  
////////////////////////////////////////////////////////////////
// properties
////////////////////////////////////////////////////////////////
  
  /**
   * Extent
   */
  public BExtent getExtent() { return (BExtent)get(extent); }
  public void setExtent(BExtent v) { set(extent, v, null); }

  /**
   * The READONLY flag marks the extent as not user-editable; its default fixes the row type to
   * calendar schedules.
   */
  public static final Property extent = newProperty(Flags.READONLY, new BSingleExtent(BCalendarSchedule.TYPE), null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCalendarSchedules.class);

  @Override
  public BIcon getIcon() { return ICON; }
  /**
   * One static icon is shared and returned by getIcon for every instance.
   */
  public static BIcon ICON = BIcon.std("schedule.png");
}
