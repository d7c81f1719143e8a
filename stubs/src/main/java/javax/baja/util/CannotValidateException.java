/* Host stand-in: a validator refused a value. */
package javax.baja.util;

import javax.baja.sys.BajaRuntimeException;

public class CannotValidateException
  extends BajaRuntimeException
{
  public CannotValidateException() {}
  public CannotValidateException(String msg) { super(msg); }
}
