/* Host stand-in: a licence check failed. */
package javax.baja.license;

import javax.baja.sys.BajaRuntimeException;

public class LicenseException
  extends BajaRuntimeException
{
  public LicenseException(String msg) { super(msg); }
}
