/* Host stand-in: an alarm recipient that mails the addresses in "to". */
package com.tridium.email.alarm;

import javax.baja.alarm.BAlarmRecipient;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmailRecipient
  extends BAlarmRecipient
{
  public static final Property to = newProperty(0, "", null);
  public void setTo(String v) { setString(to, v, null); }

  public static final Type TYPE = Sys.loadType(BEmailRecipient.class);
  public Type getType() { return TYPE; }
}
