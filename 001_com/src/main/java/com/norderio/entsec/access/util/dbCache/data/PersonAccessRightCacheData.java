/*
 * Holds the start date, end date and assigned threat level of one person's access right join.
 * setData copies them from the join, runs at construction, and can run again when the join
 * changes. The defaults below are overwritten at once, because the only constructor calls setData.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BPersonAccJoin;

import javax.baja.sys.BAbsTime;

/** A person's access right in the cache: its dates and the person's threat level (-1: none). */
public class PersonAccessRightCacheData
  extends AbstractCacheData
{
  public PersonAccessRightCacheData(BPersonAccJoin join)
  {
    setData(join);
  }

  public void setData(BPersonAccJoin join)
  {
    startDate = join.getStartDate();
    endDate = join.getEndDate();
    assignedThreatLevel = join.getAssignedThreatLevel();
  }

  public BAbsTime getStartDate() { return startDate; }
  public BAbsTime getEndDate() { return endDate; }
  public int getAssignedThreatLevel() { return assignedThreatLevel; }

  /** A join grants its right by being there, so its entry is never empty. */
  public boolean isEmpty() { return false; }

  private BAbsTime startDate = BAbsTime.DEFAULT;
  private BAbsTime endDate = BAbsTime.DEFAULT;
  private int assignedThreatLevel = -1;
}
