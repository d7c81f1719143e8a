/* Host stand-in: a job with a state, progress and log; submit starts it through doRun. */
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public void setProgress(int v) { setInt(progress, v, null); }

  public static final Action cancel = newAction(0);

  /** Starts the job: kept under the station's job service (when it has one), running from progress 0, then doRun; gives its ord. */
  public BOrd submit(Context cx)
  {
    BComponent[] repo = Sys.getServices(BJobService.TYPE);
    if (repo.length > 0) repo[0].add(null, this);
    setJobState(BJobState.running);
    setProgress(0);
    try { doRun(cx); }
    catch (Throwable e) { failed(e); }
    return repo.length > 0 ? BOrd.make("station:|slot:" + getSlotPath()) : BOrd.NULL;
  }

  /** Does the job's work, or starts a thread that does it and then calls success or failed. */
  public abstract void doRun(Context cx) throws Exception;

  public void doCancel(Context cx) { if (getJobState().isRunning()) setJobState(BJobState.canceling); }

  public void progress(int percent) { setProgress(percent); }

  /** Running and not asked to cancel. */
  public boolean isAlive() { return getJobState() == BJobState.running; }

  public JobLog log() { return log; }

  public void success()
  {
    setProgress(100);
    setJobState(getJobState() == BJobState.canceling ? BJobState.canceled : BJobState.success);
  }

  /** Finishes the job as failed, or as canceled when the cause is a cancel. */
  public void failed(Throwable e)
  {
    boolean cancel = e instanceof JobCancelException || getJobState() == BJobState.canceling;
    if (!cancel) log.failed("Job failed", e);
    setJobState(cancel ? BJobState.canceled : BJobState.failed);
  }

  private final JobLog log = new JobLog();

  public static final Type TYPE = Sys.loadType(BJob.class);
}
