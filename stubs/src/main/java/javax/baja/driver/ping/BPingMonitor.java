/* Host stand-in: a network's ping monitor; while started it runs the network's ping of its devices every pingFrequency. */
package javax.baja.driver.ping;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingMonitor
  extends BStruct
{
  public static final Property pingFrequency = newProperty(0, BRelTime.makeSeconds(300), null);
  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }

  /** Runs the ping now, then again each pingFrequency (read anew each time) until stopped. */
  public synchronized void start(Runnable ping)
  {
    // Pinging always starts here with no pingEnabled check, unlike Niagara's monitor, which has a
    // pingEnabled slot and pings only while it is true.
    stop();
    this.ping = ping;
    next = timer.schedule(this::run, 0, TimeUnit.MILLISECONDS);
  }

  public synchronized void stop()
  {
    if (next != null) next.cancel(false);
    next = null;
    ping = null;
  }

  private void run()
  {
    Runnable r = ping;
    if (r == null) return;
    try { r.run(); }
    catch (Throwable e) { LOG.log(Level.WARNING, "ping failed", e); }
    synchronized (this)
    {
      if (ping == r) next = timer.schedule(this::run, Math.max(100, getPingFrequency().getMillis()), TimeUnit.MILLISECONDS);
    }
  }

  private Runnable ping;
  private ScheduledFuture<?> next;
  private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "PingMonitor");
    t.setDaemon(true);
    return t;
  });
  private static final Logger LOG = Logger.getLogger("driver.ping");

  public static final Type TYPE = Sys.loadType(BPingMonitor.class);
  public Type getType() { return TYPE; }
}
