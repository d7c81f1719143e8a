/* Host stand-in: a component found by type through Sys.getService. */
package javax.baja.sys;

/**
 * Niagara's class also declares status and enabled properties.
 */
public abstract class BAbstractService
  extends BComponent
{
  /** Why the service is in fault; empty when it is not. */
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Type TYPE = Sys.loadType(BAbstractService.class);
}
