/* Host stand-in: the null ord was resolved (not an UnresolvedException: callers tell the two apart). */
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class NullOrdException
  extends BajaRuntimeException
{
  public NullOrdException() { super("null ord"); }
}
