/* Host stand-in: a calendar of special days; nothing here evaluates it. */
package javax.baja.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCalendarSchedule
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BCalendarSchedule.class);
  public Type getType() { return TYPE; }
}
