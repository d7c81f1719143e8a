/* Host stand-in: a slot name that breaks the naming rules. */
package javax.baja.sys;

public class IllegalNameException
  extends BajaRuntimeException
{
  public IllegalNameException(String msg) { super(msg); }
}
