/* Host stand-in: the station clock; its tickets fire a component's action at a time. */
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Clock
{
  public static long millis() { return System.currentTimeMillis(); }

  /** Fires the action once, after the delay. */
  public static Ticket schedule(BComponent c, BRelTime delay, Action a, BValue arg)
  {
    Ticket t = new Ticket();
    t.future = timer.schedule(() -> t.fire(c, a, arg), Math.max(0, delay.getMillis()), TimeUnit.MILLISECONDS);
    return t;
  }

  public static class Ticket
  {
    void fire(BComponent c, Action a, BValue arg)
    {
      try { c.invoke(a, arg, null); }
      catch (Throwable e) { log.log(Level.SEVERE, "timer action " + a.getName() + " failed", e); }
    }

    public void cancel() { future.cancel(false); }

    ScheduledFuture<?> future;
  }

  private static final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });
  private static final Logger log = Logger.getLogger("sys.clock");

  private Clock() {}
}
