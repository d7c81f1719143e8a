/* Host stand-in: a BEnum point value with its status. */
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusEnum
  extends BStatusValue
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);
  public BEnum getValue() { return (BEnum)get(value); }
  public BEnum getEnum() { return getValue(); }
  public void setValue(BEnum v) { set(value, v, null); }
  public Property getValueProperty() { return value; }

  public BStatusEnum() {}
  public BStatusEnum(BEnum v) { setValue(v); }
  public BStatusEnum(BEnum v, BStatus s) { setValue(v); setStatus(s); }

  public static final Type TYPE = Sys.loadType(BStatusEnum.class);
  public Type getType() { return TYPE; }
}
