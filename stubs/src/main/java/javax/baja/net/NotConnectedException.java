/* Host stand-in: a remote call made while the connection is down. */
package javax.baja.net;

import javax.baja.sys.BajaRuntimeException;

public class NotConnectedException
  extends BajaRuntimeException
{
  public NotConnectedException(String msg) { super(msg); }
}
