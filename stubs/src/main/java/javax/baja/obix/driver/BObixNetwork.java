/* Host stand-in: the oBIX driver's network; its devices are oBIX clients. */
package javax.baja.obix.driver;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BObixNetwork
  extends BDeviceNetwork
{
  public static final Type TYPE = Sys.loadType(BObixNetwork.class);
  public Type getType() { return TYPE; }
}
