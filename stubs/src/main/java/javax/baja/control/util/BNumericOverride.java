/* Host stand-in: a timed override with the double value to hold. */
package javax.baja.control.util;


import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericOverride
  extends BOverride
{
  public static final Property value = newProperty(0, 0d, null);
  public double getValue() { return getDouble(value); }
  public void setValue(double v) { set(value, javax.baja.sys.BDouble.make(v), null); }

  public BNumericOverride() {}
  public BNumericOverride(BRelTime d, double v) { super(d); setValue(v); }

  public static final Type TYPE = Sys.loadType(BNumericOverride.class);
  public Type getType() { return TYPE; }
}
