/* Host stand-in: a thread that runs the Runnables of its queue one after another. */
package javax.baja.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Worker
  implements Runnable
{
  public Worker(Queue queue) { this.queue = queue; }

  public synchronized void start(String name)
  {
    if (thread != null) return;
    thread = new Thread(this, name);
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stop()
  {
    if (thread == null) return;
    thread.interrupt();
    thread = null;
  }

  public boolean isRunning() { return thread != null; }

  public void run()
  {
    Thread me = Thread.currentThread();
    while (thread == me)
    {
      try
      {
        Object r = queue.dequeue(1000);
        if (r != null) process((Runnable)r);
      }
      catch (InterruptedException e) { return; }
      catch (Throwable e) { log.log(Level.SEVERE, "Worker task failed: " + me.getName(), e); }
    }
  }

  /** Runs one queued task. */
  protected void process(Runnable r) throws Exception { r.run(); }

  protected final Queue queue;
  private volatile Thread thread;
  private static final Logger log = Logger.getLogger("sys.worker");
}
