/* Host stand-in: an alarm class's priority for each source state (0 highest, 255 lowest). */
package javax.baja.alarm;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmPriorities
  extends BStruct
{
  public static final Property normal = newProperty(0, 255, null);
  public static final Property offnormal = newProperty(0, 255, null);
  public static final Property fault = newProperty(0, 255, null);
  public static final Property alert = newProperty(0, 255, null);

  public int getPriority(BSourceState state) { return getInt(getProperty(state.getTag())); }
  public void setPriority(BSourceState state, int priority) { setInt(getProperty(state.getTag()), priority, null); }

  public static final Type TYPE = Sys.loadType(BAlarmPriorities.class);
  public Type getType() { return TYPE; }
}
