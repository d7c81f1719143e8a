/* Host stand-in: a component that alarm classes route their alarms to, through links from their alarm topic to routeAlarm. */
package javax.baja.alarm;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAlarmRecipient
  extends BComponent
{
  public static final Action routeAlarm = newAction(0, new BAlarmRecord(), null);

  /** Alarms are not routed in this host: the action is the end of the class's links. */
  public void doRouteAlarm(BAlarmRecord record) {}

  public static final Type TYPE = Sys.loadType(BAlarmRecipient.class);
}
