/* Host stand-in: a named role held by the role service. */
package javax.baja.role;

import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRole
  extends BComponent
  implements BIRole
{
  public static final Property permissions = newProperty(0, BPermissionsMap.DEFAULT, null);
  public BPermissionsMap getPermissions() { return (BPermissionsMap)get(permissions); }
  public void setPermissions(BPermissionsMap v) { set(permissions, v, null); }

  public static final Type TYPE = Sys.loadType(BRole.class);
  public Type getType() { return TYPE; }
}
