/* Host stand-in: a timed override with the String value to hold. */
package javax.baja.control.util;


import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringOverride
  extends BOverride
{
  public static final Property value = newProperty(0, "", null);
  public String getValue() { return getString(value); }
  public void setValue(String v) { set(value, javax.baja.sys.BString.make(v), null); }

  public BStringOverride() {}
  public BStringOverride(BRelTime d, String v) { super(d); setValue(v); }

  public static final Type TYPE = Sys.loadType(BStringOverride.class);
  public Type getType() { return TYPE; }
}
