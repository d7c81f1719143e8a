/*
 * Runs replication as a job and keeps the start time of the last complete pass. replicate opens
 * each replicator's supervisor session and replicates every reachable station. Only when no
 * station was skipped does it clean the deletion tables and advance lastReplication. Supervisor
 * sessions are closed in every case.
 */
package com.norderio.entsec.orionTools.replicate;

import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;

import java.util.logging.Logger;

import javax.baja.fox.BFoxProxySession;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The supervisor's replication service: execute runs a replication job, which replicates each replicator's
 * tables with each controller of the Niagara network that is up (true also pulls up what the controllers
 * changed). Records changed since the last replication that reached every controller go; the deletion tables
 * are then cleaned of what that replication already passed on.
 */
public class BReplicationService
  extends BAbstractService
{
  public static final Property lastReplication = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public BAbsTime getLastReplication() { return (BAbsTime)get(lastReplication); }
  public void setLastReplication(BAbsTime v) { set(lastReplication, v, null); }

  public static final Action execute = newAction( 0, BBoolean.TRUE, null );
  public void execute( BBoolean v ) { invoke( execute, v, null ); }

  public BOrd doExecute(BBoolean replicateFromJace, Context cx) { return new BReplicationJob(this, replicateFromJace.getBoolean()).submit(cx); }

  void replicate(BReplicationJob job, boolean replicateFromJace) throws Exception
  {
    // The begin time is taken before any work, so changes made during this pass are stamped after
    // it and fall into the next window.
    BAbsTime begin = BAbsTime.now(), last = getLastReplication();
    Replicator[] replicators = { new AccessReplicator() };
    BNiagaraStation[] stations = ((BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE)).getChildren(BNiagaraStation.class);
    boolean all = true;
    try
    {
      for (Replicator r : replicators)
      {
        r.openSupervisorSession();
        r.beforeReplicate(begin);
      }
      for (BNiagaraStation station : stations)
      {
        // A station that is down or not connected is skipped and marks the pass as incomplete.
        if (station.isDown() || !station.getClientConnection().isConnected())
        {
          job.log().message("skipped " + station.getStationName() + ": down");
          all = false;
          continue;
        }
        BFoxProxySession jace = station.getClientConnection().getSession();
        // Every replicator receives the same window start: the begin time of the last complete
        // pass.
        for (Replicator r : replicators) r.replicate(jace, last, station.getStationName(), replicateFromJace, job, BFacets.NULL);
        job.log().message("replicated " + station.getStationName());
      }
      // If any station was skipped, the deletion tables and lastReplication stay unchanged, so the
      // next pass covers the same window again and the skipped station still receives those
      // deletions.
      if (!all) return;
      for (Replicator r : replicators)
      {
        r.doCleanSupervisorDeletionTable(last);
        // Controller deletion tables are cleaned only when this pass also pulled from the
        // controllers.
        if (replicateFromJace) for (BNiagaraStation station : stations) r.cleanJaceDeletionTable(station.getClientConnection().getSession(), last);
      }
      // Advancing to begin rather than to the end time makes the next window start exactly where
      // this one started.
      setLastReplication(begin);
    }
    finally
    {
      for (Replicator r : replicators) r.closeSupervisorSession();
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BReplicationService.class );

  public static final Logger LOG = Logger.getLogger("entsec.replication");
}
