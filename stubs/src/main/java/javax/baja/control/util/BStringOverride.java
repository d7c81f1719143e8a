/* Host stand-in: a timed override with the String value to hold. */
package javax.baja.control.util;


import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringOverride
  extends BOverride
{
  public static final Property value = newProperty(0, "", null);
  public String getValue() { return getString(value); }

  public BStringOverride() {}

  public static final Type TYPE = Sys.loadType(BStringOverride.class);
  public Type getType() { return TYPE; }
}
