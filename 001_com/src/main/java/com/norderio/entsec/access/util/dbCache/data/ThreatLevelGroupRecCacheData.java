/*
 * Keeps a threat level group's path, stored under the name displayString, and its active level;
 * setData refreshes both. The only constructor reads a record at once, and a null or empty path
 * makes the entry empty whatever the level.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.threat.BThreatLevelGroupRec;

/** What the cache keeps of a threat level group: its path and active level. */
public class ThreatLevelGroupRecCacheData
  extends AbstractCacheData
{
  public ThreatLevelGroupRecCacheData(BThreatLevelGroupRec rec)
  {
    setData(rec);
  }

  public void setData(BThreatLevelGroupRec rec)
  {
    displayString = rec.getPath();
    activeLevel = rec.getActiveLevel();
  }

  public String getDisplayString() { return displayString; }
  public int getActiveLevel() { return activeLevel; }

  /** A group without a path is empty. */
  public boolean isEmpty() { return displayString == null || displayString.isEmpty(); }

  private String displayString = "";
  private int activeLevel;
}
