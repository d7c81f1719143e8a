/* Host stand-in: the service that holds the station's mail accounts. */
package javax.baja.email;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmailService
  extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BEmailService.class);
  public Type getType() { return TYPE; }
}
