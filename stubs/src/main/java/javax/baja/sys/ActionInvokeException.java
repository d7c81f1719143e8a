/* Host stand-in: wraps a failure thrown by an action's do method (other than the host's own exceptions). */
package javax.baja.sys;

public class ActionInvokeException
  extends BajaRuntimeException
{
  public ActionInvokeException(Throwable cause) { super(cause.toString(), cause); }
}
