/* Host stand-in: the alarm service under Services, holding the alarm classes and recipients. */
package javax.baja.alarm;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService
  extends BAbstractService
{
  /** The alarm class of the name, or null. */
  public BAlarmClass lookupAlarmClass(String name)
  {
    for (BAlarmClass c : getChildren(BAlarmClass.class)) if (c.getName().equals(name)) return c;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BAlarmService.class);
  public Type getType() { return TYPE; }
}
