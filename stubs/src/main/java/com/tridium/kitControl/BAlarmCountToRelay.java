/* Host stand-in: a relay output that is on while the alarm count it is given (linked from an alarm class) is above zero. */
package com.tridium.kitControl;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmCountToRelay
  extends BComponent
{
  public static final Property alarmCountType = newProperty(0, BAlarmCountEnum.DEFAULT, null);
  public static final Property alarmCount = newProperty(0, 0, null);
  public static final Property relayOut = newProperty(1, new BStatusBoolean(false), null);
  public static final Property timer = newProperty(0, BRelTime.DEFAULT, null);

  public void changed(Property p, Context cx)
  {
    if (p == alarmCount) set(relayOut, new BStatusBoolean(getInt(alarmCount) > 0));
  }

  public static final Type TYPE = Sys.loadType(BAlarmCountToRelay.class);
  public Type getType() { return TYPE; }
}
