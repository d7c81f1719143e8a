/* Host stand-in: an alarm as the alarm database keeps it. */
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/**
 * Only these fields exist here; Niagara's alarm record also carries a timestamp, the source, the
 * ack time and the alarm data.
 */
public class BAlarmRecord
  extends BStruct
{
  public static final Property uuid = newProperty(0, BUuid.NULL, null);
  public static final Property normalTime = newProperty(0, BAbsTime.NULL, null);
  public static final Property sourceState = newProperty(0, BSourceState.DEFAULT, null);
  public static final Property ackState = newProperty(0, BAckState.DEFAULT, null);
  public static final Property priority = newProperty(0, 255, null);
  public static final Property user = newProperty(0, "", null);

  public static final Property alarmClass = newProperty(0, "", null);
  public String getAlarmClass() { return getString(alarmClass); }

  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
  public Type getType() { return TYPE; }
}
