/* Host stand-in: the log of a job, its lines kept in order. */
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JobLog
{
  public void start(String msg) { add("start", msg, null); }
  public void success(String msg) { add("success", msg, null); }
  public void failed(String msg) { add("failed", msg, null); }
  public void failed(String msg, Throwable e) { add("failed", msg, e); }
  public void message(String msg) { add("message", msg, null); }

  /** The lines so far, each "kind: text". */
  public synchronized List<String> getItems() { return new ArrayList<>(items); }

  private synchronized void add(String kind, String msg, Throwable e)
  {
    items.add(kind + ": " + msg + (e == null ? "" : " (" + e + ")"));
    log.log(e == null ? Level.FINE : Level.WARNING, kind + ": " + msg, e);
  }

  private final List<String> items = new ArrayList<>();
  private static final Logger log = Logger.getLogger("sys.job");
}
