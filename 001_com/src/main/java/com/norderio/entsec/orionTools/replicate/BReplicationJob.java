/*
 * Carries the service and the pull flag into a job; run hands both back to the service, which does
 * all of the replication work.
 */
package com.norderio.entsec.orionTools.replicate;

import com.norderio.entsec.securityUtil.BSafeSimpleJob;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** One run of the replication service; a cancel waits for the station being replicated. */
public class BReplicationJob
  extends BSafeSimpleJob
{
  /**
   * A job made this way has no service or pull flag set.
   */
  public BReplicationJob() {}

  BReplicationJob(BReplicationService service, boolean replicateFromJace)
  {
    this.service = service;
    this.replicateFromJace = replicateFromJace;
  }

  public void run(Context cx) throws Exception { service.replicate(this, replicateFromJace); }

  private BReplicationService service;
  private boolean replicateFromJace;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReplicationJob.class);
}
