/*
 * Holds the threat level group uuid and active level of a badge's join, refreshed by setData. The
 * group comes through uuid, so a join with no group reference, or with a non-uuid id, stores
 * BUuid.NULL and the entry is empty.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BThreatLevelBadgeJoin;

import javax.baja.util.BUuid;

/** What the cache keeps of a badge's threat level join: the group and the badge's active level. */
public class ThreatLevelBadgeJoinCacheData
  extends AbstractCacheData
{
  public ThreatLevelBadgeJoinCacheData(BThreatLevelBadgeJoin rec)
  {
    setData(rec);
  }

  public void setData(BThreatLevelBadgeJoin rec)
  {
    threatLevelGroupUuid = uuid(rec.getThreatLevelGroup());
    activeThreatLevel = rec.getActiveThreatLevel();
  }

  public BUuid getThreatLevelGroupUuid() { return threatLevelGroupUuid; }
  public int getActiveThreatLevel() { return activeThreatLevel; }

  /** A join without a group is empty. */
  public boolean isEmpty() { return threatLevelGroupUuid.isNull(); }

  private BUuid threatLevelGroupUuid = BUuid.NULL;
  private int activeThreatLevel;
}
