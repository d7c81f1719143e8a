/*
 * Holds what an access right contributes to access decisions: the uuids of its schedule,
 * integration id and threat level group, taken from the record's references, plus its threat level
 * operation and assigned level. setData refreshes these values from a record, and newCopy makes a
 * separate holder with the same values.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BAccessRight;

import javax.baja.util.BUuid;

/** What the cache keeps of an access right: its schedule, integration id and threat level limits. */
public class AccessRightCacheData
  extends AbstractCacheData
{
  public AccessRightCacheData(BAccessRight rec)
  {
    setData(rec);
  }

  /**
   * Used only by newCopy, which fills the fields itself without needing a record.
   */
  private AccessRightCacheData() {}

  public void setData(BAccessRight rec)
  {
    // A missing reference becomes BUuid.NULL through uuid, so none of the three uuid fields is
    // null after this step.
    scheduleRecUuid = uuid(rec.getSchedule());
    niagaraIntegrationUuid = uuid(rec.getNiagaraIntegration());
    threatLevelGroupRecUuid = uuid(rec.getThreatLevelGroup());
    threatLevelOperation = rec.getThreatLevelOperation();
    assignedThreatLevel = rec.getAssignedThreatLevel();
  }

  public AccessRightCacheData newCopy()
  {
    AccessRightCacheData c = new AccessRightCacheData();
    c.scheduleRecUuid = scheduleRecUuid;
    c.niagaraIntegrationUuid = niagaraIntegrationUuid;
    c.threatLevelGroupRecUuid = threatLevelGroupRecUuid;
    c.threatLevelOperation = threatLevelOperation;
    c.assignedThreatLevel = assignedThreatLevel;
    return c;
  }

  public BUuid getScheduleRecUuid() { return scheduleRecUuid; }
  public BUuid getNiagaraIntegrationUuid() { return niagaraIntegrationUuid; }
  public BUuid getThreatLevelGroupRecUuid() { return threatLevelGroupRecUuid; }
  public int getThreatLevelOperation() { return threatLevelOperation; }
  public int getAssignedThreatLevel() { return assignedThreatLevel; }
  public void setAssignedThreatLevel(int value) { assignedThreatLevel = value; }

  /** An access right grants by being there, so its entry is never empty. */
  public boolean isEmpty() { return false; }

  private BUuid scheduleRecUuid = BUuid.NULL;
  private BUuid niagaraIntegrationUuid = BUuid.NULL;
  private BUuid threatLevelGroupRecUuid = BUuid.NULL;
  private int threatLevelOperation;
  /**
   * Stays -1 until a record is read; this is the same "none" value that the person join uses.
   */
  private int assignedThreatLevel = -1;
}
