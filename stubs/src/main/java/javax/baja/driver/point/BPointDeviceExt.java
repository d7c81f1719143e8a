/* Host stand-in: the points extension of a driver's device; its parent is the device. */
package javax.baja.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
}
