/*
 * Catches exceptions around each queued Runnable, so a failing task is logged at SEVERE instead of
 * escaping process; Errors are not caught.
 */
package com.norderio.entsec.access;

import java.util.logging.Level;

import javax.baja.util.Queue;
import javax.baja.util.Worker;

/**
 * The thread of the access control worker: runs the queued tasks one after another, away from the
 * callers; a failed task is logged and the next one runs.
 */
public class BackgroundWorker
  extends Worker
{
  public BackgroundWorker( Queue queue )
  {
    super( queue );
  }

  protected void process( Runnable r )
  {
    try
    {
      r.run( );
    }
    catch ( Exception e )
    {
      BAccessControlService.LOG.log( Level.SEVERE, "Access control task failed", e );
    }
  }
}
