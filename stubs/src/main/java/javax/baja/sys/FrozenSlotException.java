/* Host stand-in: refused edit of a component's slots. */
package javax.baja.sys;

public class FrozenSlotException
  extends BajaRuntimeException
{
  public FrozenSlotException(String msg) { super(msg); }
}
