/* Host stand-in: refused edit of a component's slots. */
package javax.baja.sys;

public class IllegalChildException
  extends BajaRuntimeException
{
  public IllegalChildException(String msg) { super(msg); }
}
