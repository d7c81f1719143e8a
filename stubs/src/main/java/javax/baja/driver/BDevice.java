/* Host stand-in: a device of a driver's network, with its status; its ping action runs doPing, which reports through pingOk / pingFail. */
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDevice
  extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.make(BStatus.DOWN), null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Action ping = newAction(0, null);
  public void ping() { invoke(ping, null, null); }

  /** Checks that the device answers; the driver's device reports with pingOk or pingFail. */
  public void doPing() throws Exception {}

  public void pingOk() { setStatus(BStatus.ok); setFaultCause(""); }
  public void pingFail(String cause) { setStatus(BStatus.make(BStatus.DOWN)); setFaultCause(cause); }

  /** The network the device is under, or null. */
  public BDeviceNetwork getNetwork()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDeviceNetwork)) c = c.getParent();
    return (BDeviceNetwork)c;
  }

  public static final Type TYPE = Sys.loadType(BDevice.class);
}
