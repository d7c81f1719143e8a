/* Host stand-in: a driver's network (under Drivers), a service while it runs, with its status, log and communications. */
package javax.baja.driver;

import java.util.logging.Logger;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork
  extends BAbstractService
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** The network's communications; a driver's network gives its own. */
  public Object getComm() { return null; }

  public Log getLog() { return log; }

  public void started() throws Exception { Sys.registerService(this); }
  public void stopped() throws Exception { Sys.unregisterService(this); }

  /** The network's log; a message is printed while the severity is at most 1 (0 trace, 1 message, 2 warning, 3 error). */
  public final class Log
  {
    public int getSeverity() { return severity; }
    public void setSeverity(int s) { severity = s; }
    public void message(String msg) { if (severity <= 1) Logger.getLogger(getName()).info(msg); }
    private volatile int severity = 2;
  }

  private final Log log = new Log();

  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);
}
