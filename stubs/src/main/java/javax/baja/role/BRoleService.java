/* Host stand-in: the service that holds the station's roles. */
package javax.baja.role;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRoleService
  extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BRoleService.class);
  public Type getType() { return TYPE; }
}
