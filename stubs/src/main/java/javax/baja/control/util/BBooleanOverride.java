/* Host stand-in: a timed override with the boolean value to hold. */
package javax.baja.control.util;


import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanOverride
  extends BOverride
{
  public static final Property value = newProperty(0, false, null);
  public void setValue(boolean v) { set(value, javax.baja.sys.BBoolean.make(v), null); }

  public BBooleanOverride() {}
  public BBooleanOverride(BRelTime d, boolean v) { super(d); setValue(v); }

  public static final Type TYPE = Sys.loadType(BBooleanOverride.class);
  public Type getType() { return TYPE; }
}
