/* Host stand-in: a timed override with the BDynamicEnum value to hold. */
package javax.baja.control.util;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumOverride
  extends BOverride
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);
  public BDynamicEnum getValue() { return (BDynamicEnum)get(value); }

  public BEnumOverride() {}

  public static final Type TYPE = Sys.loadType(BEnumOverride.class);
  public Type getType() { return TYPE; }
}
