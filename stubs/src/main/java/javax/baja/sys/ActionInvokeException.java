/* Host stand-in: wraps a checked failure thrown by an action's do method. */
package javax.baja.sys;

public class ActionInvokeException
  extends BajaRuntimeException
{
  public ActionInvokeException(Throwable cause) { super(cause.toString(), cause); }
}
