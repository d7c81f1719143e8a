/*
 * Keeps a zone's name from its record, alongside person and supervisor counts that are set from
 * outside, since setData never touches them. The name alone decides whether the entry is empty.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BAccessZoneRec;

import javax.baja.util.BUuid;

/** An access zone in the cache: its name and how many persons and supervisors are in it. */
public class AccessZoneCacheData
  extends AbstractCacheData
{
  public AccessZoneCacheData(BAccessZoneRec rec)
  {
    setData(rec);
  }

  /** Takes the record's values; the counts stay. */
  public void setData(BAccessZoneRec rec)
  {
    zoneName = rec.getZoneName();
  }

  /** A record of the zone made from the cached values. */
  public BAccessZoneRec getAccessZone(BUuid uuid)
  {
    // Only the uuid and the name are filled in. The counts are not part of the record, and every
    // other field keeps its default.
    BAccessZoneRec rec = new BAccessZoneRec();
    rec.setUuid(uuid);
    rec.setZoneName(zoneName);
    return rec;
  }

  public String getZoneName() { return zoneName; }
  public int getPersonCount() { return personCount; }
  public void setPersonCount(int value) { personCount = value; }
  public int getSupervisorCount() { return supervisorCount; }
  public void setSupervisorCount(int value) { supervisorCount = value; }

  /** A zone without a name is empty. */
  public boolean isEmpty() { return zoneName == null || zoneName.isEmpty(); }

  private String zoneName = "";
  private int personCount;
  private int supervisorCount;
}
