/*
 * A job that resolves each ord in a vector against a base object and sets one named property to
 * one value on each resolved component, adding the property when it is absent. doRun starts a
 * low-priority JobThread that calls run and then reports success or failure; doCancel sets the
 * shared canceled flag and interrupts that thread. run checks the flag before the loop and after
 * each component. A failure on one component is logged and marks the job as having problems, but
 * the loop goes on to the next component.
 */
package com.norderio.entsec.securityUtil;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.job.JobCancelException;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sets a property on the selected components as a batch job.
 */
public class BSetPropertyJob
  extends BJob
{
  /**
   * Progress is reported once every this many components rather than after each one.
   */
  private static final int BATCH_SIZE = 20;

  BObject base;
  BVector extOrds;
  String property;
  BValue value;
 
  /**
   * @param base - the base object the ords are resolved against.
   * @param extOrds - list of ords of the components to set the property on.
   * @param property - the name of the property to set.
   * @param value - the property value
   */
  public BSetPropertyJob(BObject base, BVector extOrds, String property, BValue value)
  {
    this.base = base;
    this.extOrds = extOrds;
    this.value = value;
    this.property = property;
  }
  
  /**
   * Default no-arg cons for serialized reconstruction.
   */
  public BSetPropertyJob()
  {
  }
  
  @Override
  public void doRun(Context cx)
  {
    // The work runs on its own thread so doRun returns at once; doCancel reaches that thread
    // through this field.
    this.thread = new JobThread(toPathString(), cx);
    this.thread.start();
  }
  
  public void run(Context cx) throws Exception
  {
    // The no-arg constructor leaves base null, so a job rebuilt that way fails here before it
    // touches any component.
    if (base == null)
      throw new IllegalStateException("Must submit thru base");
    
    if (canceled)
      throw new JobCancelException();
    
    boolean success = true;
    String enableText = "Setting";

    log().start(enableText + " Selected BComponents");

    int iteration = 0;
    int total = extOrds.getSlotCount();
    // An empty vector is counted as one so the progress divisor is never zero; the loop then does
    // no work.
    if (total <= 0)
      total = 1;
    SlotCursor<Property> properties = extOrds.getProperties();
    while (properties.next())
    {
      if ((iteration % BATCH_SIZE) == 0)
      {
        // For example, with 50 ords progress is reported at iteration 0 as 0, at 20 as 40 and at
        // 40 as 80.
        progress((int) (((float)iteration / (float)total) * 100));
      }
      iteration++;
      BOrd extOrd = (BOrd) properties.get();
      BComponent ext = null;
      try
      {
        ext = (BComponent)extOrd.resolve(base).get();
        // A present property is overwritten; a missing one is added, so a component without the
        // slot does not count as a failure.
        if(ext.get(property) !=null){
        ext.set(property, value);
        }
        else{
          ext.add(property, value);
        }
      }
      catch (Exception ex)
      {
        // ext is still null when resolving the ord or the cast fails, so the message falls back to
        // a generic name.
        log().failed("  Encountered Problem " + enableText + " " 
            + ((ext!=null) ? ext.getName() : "an unknown alarm extension.  "), ex);
        success = false;
      }
      if (canceled)
        break;
    }
    if (canceled)
      throw new JobCancelException();
    if (success)
      log().success(enableText + " Selected Alarm Extensions Complete");
    else
      log().failed("Encountered Problems " + enableText + " Selected Alarm Extensions");
  }

  @Override
  public void doCancel(Context cx)
  {
    canceled = true;
    // When the job is not running only the flag is set, and the check at the start of run stops it
    // later.
    if (!getJobState().isRunning())
      return;

    setJobState(BJobState.canceling);
    if (this.thread != null)
      this.thread.interrupt();
  }

  class JobThread
    extends Thread
  {
    JobThread(String name, Context cx)
    {
      super(name);
      this.cx = cx;
      // Minimum priority keeps a large batch from crowding out other station threads.
      setPriority(MIN_PRIORITY);
    }

    @Override
    public void run()
    {
      try
      {
        BSetPropertyJob.this.run(cx);
        // success is reported only when run returns normally; a JobCancelException or any other
        // throwable goes to failed.
        success();
      }
      catch (Throwable e)
      {
        failed(e);
      }
    }

    Context cx;
  }

  boolean canceled = false;
  JobThread thread;

////////////////////////////////////////////////////////////////
//Type
//////////////////////////////////////////////////////////////
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BSetPropertyJob.class);
}
