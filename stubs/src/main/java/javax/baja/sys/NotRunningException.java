/* Host stand-in: thrown when a component that must be running is not. */
package javax.baja.sys;

public class NotRunningException
  extends BajaRuntimeException
{
  public NotRunningException() {}
  public NotRunningException(String msg) { super(msg); }
}
