package com.norderio.entsec.securityUtil;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.job.JobCancelException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSafeSimpleJob is a {@link BSimpleJob} whose cancel is deferred until
 * the job reaches a point where it is safe to stop.
 * 
 */
public abstract class BSafeSimpleJob
    extends BSimpleJob
{ 
  
  /**
   * Instead of canceling right away, mark the job to be cancelled when it is safe.
   */
  public void doCancel(Context cx)
  {
    // Only records the request. The job keeps running until the next allowCancel call throws.
    cancelWhenSafe = true;
    return;
  }
  
  /**
   * Checks if canceling is needed and also throws a {@link JobCancelException}
   * if cancel is true. Use this if checking both in the same function.
   * 
   * @see #preventCancel(Context)
   * @see #allowCancel(Context)
   * @param cx
   */
  public void checkCancel(Context cx)
  {
    // A pending cancel throws in allowCancel, so preventCancel is reached only when no cancel is
    // waiting.
    allowCancel(cx);
    preventCancel(cx);
  }
   
  
  /**
   * Call this when you don't want a job to be cancelled while it is doing critical work.
   */
  public void preventCancel(Context cx)
  {
    safeToCancel = false;
    return;
  }
  
  /**
   * Call this when you want a job to be cancelled if a cancel was attempted when the job was doing critical work.
   * Throws a {@link JobCancelException} if a cancel is pending.
   */
  public void allowCancel(Context cx)
  {
    // Nothing in this class clears cancelWhenSafe, so once a cancel is requested every later call
    // throws.
    if(cancelWhenSafe)
    {
      setJobState(BJobState.canceling);
      throw new JobCancelException("Job is canceled");
    }
    return;
  }
  
  // /////////////////////////////////////////////////////////////////
  // Type
  // /////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BSafeSimpleJob.class);

  protected boolean safeToCancel = true;
  protected boolean cancelWhenSafe = false;
  
}
