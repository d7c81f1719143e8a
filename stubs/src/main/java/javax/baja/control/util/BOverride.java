/* Host stand-in: the argument of a timed override: its duration (zero for permanent). */
package javax.baja.control.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOverride
  extends BStruct
{
  public static final Property duration = newProperty(0, BRelTime.DEFAULT, null);
  public BRelTime getDuration() { return (BRelTime)get(duration); }
  public void setDuration(BRelTime v) { set(duration, v, null); }

  public BOverride() {}
  public BOverride(BRelTime d) { setDuration(d); }

  public static final Type TYPE = Sys.loadType(BOverride.class);
  public Type getType() { return TYPE; }
}
