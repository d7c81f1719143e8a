/*
 * Host stand-in (developer driver framework): polls the proxy points of a network's devices that are not down,
 * each rate group (fast, normal, slow: its tuning policy's poll frequency) once per its rate, counting polls,
 * points and cycle time of each group.
 */
package com.tridium.ddf.poll;

import com.tridium.ddf.BDdfNetwork;
import com.tridium.ddf.point.BDdfProxyExt;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfPollScheduler
  extends BComponent
{
  public static final Property fastRate = newProperty(0, BRelTime.makeSeconds(1), null);
  public static final Property normalRate = newProperty(0, BRelTime.makeSeconds(5), null);
  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(30), null);
  public static final Property fastPolls = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property normalPolls = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property slowPolls = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property fastCount = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property normalCount = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property slowCount = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property fastCycleTime = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property normalCycleTime = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);
  public static final Property slowCycleTime = newProperty(Flags.READONLY | Flags.TRANSIENT, "-", null);

  public synchronized void start(BDdfNetwork network)
  {
    stop();
    Thread t = new Thread(() -> run(network), "PollScheduler:" + network.getName());
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  public synchronized void stop()
  {
    if (thread != null) thread.interrupt();
    thread = null;
  }

  private static final String[] GROUPS = { "fast", "normal", "slow" };

  private void run(BDdfNetwork network)
  {
    long[] due = new long[3], polls = new long[3];
    try
    {
      while (thread == Thread.currentThread())
      {
        long now = System.currentTimeMillis(), next = now + 1000;
        for (int g = 0; g < 3; g++)
        {
          if (now >= due[g])
          {
            List<BDdfProxyExt> points = network.getPollables(g);
            long rate = ((BRelTime)get(GROUPS[g] + "Rate")).getMillis();
            for (BDdfProxyExt p : points) p.poll();
            polls[g] += points.size();
            long end = System.currentTimeMillis();
            setString(getProperty(GROUPS[g] + "Polls"), String.valueOf(polls[g]), null);
            setString(getProperty(GROUPS[g] + "Count"), String.valueOf(points.size()), null);
            setString(getProperty(GROUPS[g] + "CycleTime"), (end - now) + "ms", null);
            due[g] = now + (points.isEmpty() ? Math.max(rate, 1000) : rate);
          }
          next = Math.min(next, due[g]);
        }
        Thread.sleep(Math.max(1, next - System.currentTimeMillis()));
      }
    }
    catch (InterruptedException stopped) {}
    catch (RuntimeException e) { LOG.log(Level.SEVERE, "poll scheduler stopped", e); }
  }

  private volatile Thread thread;
  private static final Logger LOG = Logger.getLogger("ddf.poll");

  public static final Type TYPE = Sys.loadType(BDdfPollScheduler.class);
}
