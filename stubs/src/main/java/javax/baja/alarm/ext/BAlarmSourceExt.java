/* Host stand-in: the alarm extension of a point, with its alarm texts. */
package javax.baja.alarm.ext;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public class BAlarmSourceExt
  extends BComponent
{
  public static final Property toOffnormalText = newProperty(0, BFormat.DEFAULT, null);
  public BFormat getToOffnormalText() { return (BFormat)get(toOffnormalText); }

  public static final Property toFaultText = newProperty(0, BFormat.DEFAULT, null);
  public BFormat getToFaultText() { return (BFormat)get(toFaultText); }

  public static final Type TYPE = Sys.loadType(BAlarmSourceExt.class);
  public Type getType() { return TYPE; }
}
