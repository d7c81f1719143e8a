/*
 * Fits the access tables into the generic Replicator. It names the supervisor's security service
 * and the controller's service ord, then walks persons and then badges, in that order. For each
 * type it first pulls a controller's changes and deletions when asked, then pushes the
 * supervisor's. Persons are registered as version safe at construction.
 */
package com.norderio.entsec.orionTools.replicate;

import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.orionTools.BAppTable;
import com.norderio.entsec.securityUtil.BSafeSimpleJob;
import com.tridium.orion.BAbstractOrionApp;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;

/**
 * Replicates the persons and badges of the access database between the supervisor's enterprise security
 * service and a controller's: what a controller changed is pulled up first (when asked), then what the
 * supervisor changed is pushed down, deletions through the deletion tables. Persons go through the
 * controller's DbOrionSession program (version safe), badges in batches.
 */
public class AccessReplicator
  extends Replicator
{
  public AccessReplicator() { addVersionSafeType(BPerson.ORION_TYPE); }

  protected BAbstractOrionApp getSupervisorOrionApp() { return (BAbstractOrionApp)Sys.getService(BEnterpriseSecurityService.TYPE); }

  protected BOrd getJaceOrionAppOrd() { return BOrd.make("service:entsec:EnterpriseSecurityService"); }

  protected void doReplicate(OrionSession jaceSession, BAbsTime timestamp, String stationName, boolean replicateFromJace, BSafeSimpleJob job, BFacets info) throws Exception
  {
    OrionSession sup = getSupervisorSession();
    // Cancellation is checked once before each type, so a cancel takes effect between types, not
    // partway through one.
    for (OrionType type : TYPES)
    {
      job.checkCancel(null);
      if (replicateFromJace)
      {
        // Pulling before pushing for the same type brings the controller's changes into the
        // supervisor before the supervisor's copy is sent down.
        pullPersist(jaceSession, timestamp, type, changed(type), sup);
        pullDelete(jaceSession, timestamp, type, sup);
      }
      pushPersist(jaceSession, timestamp, type, changed(type), sup);
      pushDelete(jaceSession, timestamp, type, sup);
    }
  }

  protected void doCleanSupervisorDeletionTable(BAbsTime timestamp) { cleanDeletionTable(getSupervisorSession(), timestamp); }

  protected void doCleanJaceDeletionTable(OrionSession jaceSession, BAbsTime timestamp) { cleanDeletionTable(jaceSession, timestamp); }

  /**
   * Replicators are ordered by class name, so two instances of the same class compare as equal.
   */
  public int compareTo(Object o) { return getClass().getName().compareTo(o.getClass().getName()); }

  /** The records of the type changed after the last replication and up to the start of this one. */
  private static String changed(OrionType type)
  {
    // Both bounds are bind parameters and the window is open at the start and closed at the end;
    // for example, bounds 10:00 and 10:05 take rows stamped after 10:00, up to and including
    // 10:05.
    return "select * from " + BAppTable.getTableName(type) + " where " + BReplicableObject.lastModified.getName() + " > ? and "
      + BReplicableObject.lastModified.getName() + " <= ?";
  }

  private static final OrionType[] TYPES = { BPerson.ORION_TYPE, BBadge.ORION_TYPE };
}
