/* Host stand-in: the station clock; its tickets fire a component's action at a time or periodically. */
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
  public static long ticks() { return System.nanoTime() / 1000000L; }
  public static long nanoTicks() { return System.nanoTime(); }

  /** Fires the action once, after the delay. */
  public static Ticket schedule(BComponent c, BRelTime delay, Action a, BValue arg)
  {
    Ticket t = new Ticket();
    t.future = timer.schedule(() -> t.fire(c, a, arg), Math.max(0, delay.getMillis()), TimeUnit.MILLISECONDS);
    return t;
  }

  /** Fires the action once, at the time. */
  public static Ticket schedule(BComponent c, BAbsTime at, Action a, BValue arg)
  {
    return schedule(c, BRelTime.make(at.getMillis() - millis()), a, arg);
  }

  public static Ticket schedulePeriodically(BComponent c, BRelTime period, Action a, BValue arg)
  {
    Ticket t = new Ticket();
    t.periodic = true;
    long ms = Math.max(1, period.getMillis());
    t.future = timer.scheduleAtFixedRate(() -> t.fire(c, a, arg), ms, ms, TimeUnit.MILLISECONDS);
    return t;
  }

  public static class Ticket
  {
    void fire(BComponent c, Action a, BValue arg)
    {
      try { c.invoke(a, arg, null); }
      catch (Throwable e) { log.log(Level.SEVERE, "timer action " + a.getName() + " failed", e); }
      finally { if (!periodic) expired = true; }
    }

    public void cancel() { future.cancel(false); expired = true; }
    public boolean isExpired() { return expired || future.isDone(); }

    ScheduledFuture<?> future;
    volatile boolean expired;
    boolean periodic;
  }

  private static final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });
  private static final Logger log = Logger.getLogger("sys.clock");

  private Clock() {}
}
