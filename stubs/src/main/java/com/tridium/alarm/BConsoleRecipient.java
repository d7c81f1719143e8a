/* Host stand-in: the recipient of an alarm console. */
package com.tridium.alarm;

import javax.baja.alarm.BAlarmRecipient;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BConsoleRecipient
  extends BAlarmRecipient
{
  public static final Type TYPE = Sys.loadType(BConsoleRecipient.class);
  public Type getType() { return TYPE; }
}
