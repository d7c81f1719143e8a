/* Host stand-in: a role that users are given. */
package javax.baja.role;

import javax.baja.sys.BIObject;

public interface BIRole
  extends BIObject
{
}
