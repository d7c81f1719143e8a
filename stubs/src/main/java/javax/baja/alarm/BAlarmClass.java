/* Host stand-in: an alarm class under the alarm service: priorities, alarm counts, and its alarm topic that links to recipients. */
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BAlarmClass
  extends BComponent
{
  public static final Property priority = newProperty(0, new BAlarmPriorities(), null);
  public BAlarmPriorities getPriority() { return (BAlarmPriorities)get(priority); }

  /**
   * Nothing in this class updates these counts, unlike Niagara's alarm class, which keeps them
   * current as its alarms are routed and acknowledged.
   */
  public static final Property totalAlarmCount = newProperty(Flags.READONLY, 0, null);
  public static final Property openAlarmCount = newProperty(Flags.READONLY, 0, null);
  public static final Property inAlarmCount = newProperty(Flags.READONLY, 0, null);
  public static final Property unackedAlarmCount = newProperty(Flags.READONLY, 0, null);
  public static final Property timeOfLastAlarm = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public static final Topic alarm = newTopic(0);

  public static final Type TYPE = Sys.loadType(BAlarmClass.class);
  public Type getType() { return TYPE; }
}
