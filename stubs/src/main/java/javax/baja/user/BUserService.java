/* Host stand-in: the service that holds the station's users. */
package javax.baja.user;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService
  extends BAbstractService
{
  /** The user of the name, or null. */
  public BUser getUser(String name)
  {
    BValue v = name == null ? null : get(name);
    return v instanceof BUser ? (BUser)v : null;
  }

  public BUser[] getUsers() { return getChildren(BUser.class); }

  public static final Type TYPE = Sys.loadType(BUserService.class);
  public Type getType() { return TYPE; }
}
