/* Host stand-in: a weekly schedule of a boolean output; nothing here evaluates it. */
package javax.baja.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanSchedule
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BBooleanSchedule.class);
  public Type getType() { return TYPE; }
}
