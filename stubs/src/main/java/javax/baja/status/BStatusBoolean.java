/* Host stand-in: a boolean point value with its status. */
package javax.baja.status;


import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusBoolean
  extends BStatusValue
{
  public static final Property value = newProperty(0, false, null);
  public boolean getValue() { return getBoolean(value); }
  public boolean getBoolean() { return getValue(); }
  public void setValue(boolean v) { set(value, javax.baja.sys.BBoolean.make(v), null); }
  public Property getValueProperty() { return value; }

  public BStatusBoolean() {}
  public BStatusBoolean(boolean v) { setValue(v); }
  public BStatusBoolean(boolean v, BStatus s) { setValue(v); setStatus(s); }

  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
  public Type getType() { return TYPE; }
}
