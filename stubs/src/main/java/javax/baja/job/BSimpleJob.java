/* Host stand-in: a job whose run(Context) runs on its own thread; its end sets success or failed. */
package javax.baja.job;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSimpleJob
  extends BJob
{
  public abstract void run(Context cx) throws Exception;

  public void doRun(Context cx)
  {
    thread = new Thread(() -> {
      try
      {
        run(cx);
        success();
      }
      catch (Throwable e)
      {
        failed(e);
      }
    }, "job:" + getType());
    thread.setDaemon(true);
    thread.start();
  }

  public void doCancel(Context cx)
  {
    super.doCancel(cx);
    Thread t = thread;
    if (t != null) t.interrupt();
  }

  private volatile Thread thread;

  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
}
