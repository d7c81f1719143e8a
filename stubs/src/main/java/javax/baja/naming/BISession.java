/* Host stand-in: a session with a station. */
package javax.baja.naming;

import javax.baja.sys.BIObject;

public interface BISession
  extends BIObject
{
}
