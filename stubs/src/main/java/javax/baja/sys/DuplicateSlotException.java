/* Host stand-in: refused edit of a component's slots. */
package javax.baja.sys;

public class DuplicateSlotException
  extends BajaRuntimeException
{
  public DuplicateSlotException(String msg) { super(msg); }
}
