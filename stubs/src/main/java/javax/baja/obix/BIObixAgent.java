/* Host stand-in: an agent on the station's oBIX server; it answers the oBIX requests posted to /obix/<its type name>/<path>. */
package javax.baja.obix;

import javax.baja.obix.io.ObixEncoder;
import javax.baja.sys.BIObject;

import obix.Obj;

public interface BIObixAgent
  extends BIObject
{
  void invoke(String path, String hostName, Obj in, ObixEncoder out) throws Exception;
}
