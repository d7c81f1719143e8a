/* Host stand-in: a slot name that the complex does not have. */
package javax.baja.sys;

public class NoSuchSlotException
  extends BajaRuntimeException
{
  public NoSuchSlotException(String msg) { super(msg); }
}
