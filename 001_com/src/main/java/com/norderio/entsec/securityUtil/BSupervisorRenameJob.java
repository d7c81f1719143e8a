/*
 * A job that deletes the station kept under an old station name, once the running station has a
 * different name. When it sits in the station with runOnStationStarted true, stationStarted clears
 * that flag, removes the job from its parent and submits it on a separate thread. run then
 * compares the current station name with oldStationName: if they differ it sends a
 * DeleteStationMessage to the local platform daemon, and if they are equal it throws, so the job
 * fails.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.platform.daemon.LocalSessionUtil;
import com.tridium.platform.daemon.message.DeleteStationMessage;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSupervisorRenameJob extends BSimpleJob
{

  /**
   * The name whose station is deleted; it must differ from the running station's name for run to
   * succeed.
   */
  public static final Property oldStationName = newProperty(0, BString.DEFAULT, null);
  public String getOldStationName() { return getString(oldStationName); }
  
  /**
   * The OldStationName property.
   * @see #getOldStationName
   */
  public void setOldStationName(String v) { setString(oldStationName, v, null); }
  
  /**
   * Defaults to true, so a newly added job runs at the next station start.
   */
  public static final Property runOnStationStarted = newProperty(0, true, null);
  public boolean getRunOnStationStarted() { return getBoolean(runOnStationStarted); }
  
  /**
   * The RunOnStationStarted property. True when this job should run when the station starts.
   * @see #getRunOnStationStarted
   */
  public void setRunOnStationStarted(boolean v) { setBoolean(runOnStationStarted, v, null); }
   
   ////////////////////////////////////////////////////////////////
   //Type
   ////////////////////////////////////////////////////////////////
   
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BSupervisorRenameJob.class);
   
   ////////////////////////////////////////////////////////////////
   // Job 
   ////////////////////////////////////////////////////////////////
   
   public void stationStarted()
   throws Exception
   {
     super.stationStarted();
     if (getRunOnStationStarted())
     {
       // Runs only while the flag is set; removeAndSubmit clears it, so a second start does not
       // submit the job again.
       removeAndSubmit();
     }
   }
   
   /**
    * Remove this object and submit it to the current job repository.
    */
   public void removeAndSubmit()
   {
     // Cleared before the removal thread starts, so a later stationStarted on this object does not
     // submit it a second time.
     setRunOnStationStarted(false);
     new Thread()
     {
       public void run ()
       {
         // The short sleep lets stationStarted return before the job is removed; the job still
         // needs a parent when this thread runs.
         try { Thread.sleep(100);} catch (Exception e) { e.printStackTrace(); }
         BSupervisorRenameJob.this.getParent().asComponent().remove(BSupervisorRenameJob.this.getName());
         BSupervisorRenameJob.this.submit(null);
       }
     }.start();
   }
   
   public void run(Context cx)
   throws Exception
   {
     setRunOnStationStarted(false);
     setProgress(50);
     // Equal names mean the station still runs under the old name, so the delete is skipped and
     // the job fails instead.
     if (!Sys.getStation().getStationName().equals(getOldStationName()))
     {
       BDaemonSession daemon = LocalSessionUtil.getLocalSession();
       daemon.sendMessage(new DeleteStationMessage(getOldStationName()));
       log().success("Supervisor rename from " + getOldStationName() + " to " + Sys.getStation().getStationName() + " complete.");
       setProgress(100);
       return;
     }
    throw new Exception("Cannot rename station; station files must locked by another process.");
   }
}
