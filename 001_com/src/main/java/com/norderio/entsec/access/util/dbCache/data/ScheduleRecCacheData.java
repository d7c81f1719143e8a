/*
 * Keeps only the display path of a schedule record, which can be set in place. The path may be
 * null, and a null or empty path makes the entry empty.
 */
package com.norderio.entsec.access.util.dbCache.data;

/** What the cache keeps of a schedule record: the display path of its schedule. */
public class ScheduleRecCacheData
  extends AbstractCacheData
{
  public ScheduleRecCacheData(String scheduleDisplayPath)
  {
    setScheduleDisplayPath(scheduleDisplayPath);
  }

  public String getScheduleDisplayPath() { return scheduleDisplayPath; }
  public void setScheduleDisplayPath(String value) { scheduleDisplayPath = value; }

  /** A record without a path is empty. */
  public boolean isEmpty() { return scheduleDisplayPath == null || scheduleDisplayPath.isEmpty(); }

  private String scheduleDisplayPath;
}
