/*
 * Caches Wiegand format records in a static map keyed by format id, guarded by one read/write
 * lock, and returns either the cache data or BWiegandFormat records rebuilt from it.
 * initWiegandFormats clears the map and feeds every stored record through insertWiegandFormat,
 * which creates or refreshes the entry and drops it if its data is empty. When the validation bits
 * of an already cached format change, the insert rebuilds the badge cache through
 * BadgeCache.initBadges after releasing the lock. On a supervisor init only clears the map, and
 * insert, update and delete do nothing.
 */
package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.entsec.access.util.dbCache.data.WiegandFormatCacheData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.util.BUuid;

public abstract class WiegandFormatCache extends AbstractCache
{
  /**
   * Load base data from digital DB.
   * @param dbCache
   * @param session
   */
  public static void initWiegandFormats(DbCache dbCache, OrionSession session)
  {
    // The clear and each later insert take the lock separately, so a reader during reload can see
    // a partly filled map.
    getWriteLock(rwLock);
    try
    {
      wiegandFormatsMap.clear();
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
    if (!dbCache.isRunningOnSupervisor())
    {
      OrionCursor cursor = session.scan(BWiegandFormat.ORION_TYPE);
      while (cursor.next())
      {
        BWiegandFormat rec = (BWiegandFormat)cursor.get();
        // Right after the clear each id is new unless it appears twice in the scan, so for
        // distinct ids this load never triggers a badge rebuild.
        insertWiegandFormat(dbCache, rec, session);
      }
      cursor.close();
    }
  }

  /**
   * Insert the given data record into the cache.
   * @param dbCache
   * @param rec
   * @param session
   */
  public static void insertWiegandFormat(DbCache dbCache,
                                         BWiegandFormat rec,
                                         OrionSession session)
  {
    // The flag carries the rebuild decision out of the locked block so the rebuild can run after
    // the lock is released.
    boolean rebuildBadges = false;
    if (!dbCache.isRunningOnSupervisor())
    {
      getWriteLock(rwLock);
      try
      {
        // getCacheData and addMapEntry take rwLock again while this thread holds the write lock;
        // ReentrantReadWriteLock lets the writer re-acquire both locks.
        WiegandFormatCacheData data = getCacheData(rec.getWiegandFormatId());
        if (data == null)
        {
          // A format cached for the first time never sets rebuildBadges; only a change to one
          // already cached can.
          data = WiegandFormatCacheData.make(rec);
        }
        else
        {
          // The comparison reads the cached bits before setData(rec) is applied, so it compares
          // the old bits with the new record's; equal bits leave the flag false.
          if (!data.getValidationBits().equals(rec.getValidationBits()))
          {
            rebuildBadges = true;
          }
          data.setData(rec);
        }
        addMapEntry(rec.getWiegandFormatId(), data);
      }
      finally
      {
        releaseWriteLock(rwLock);
      }
      // The rebuild runs once the write lock is released, so BadgeCache.initBadges runs without
      // this cache's lock held, using the session the caller passed in.
      if (rebuildBadges)
      {
        BadgeCache.initBadges(dbCache, session);
      }
    }
  }

  /**
   * Update the given data record in the cache.
   * @param dbCache
   * @param rec
   * @param session
   */
  public static void updateWiegandFormat(DbCache dbCache,
                                         BWiegandFormat rec,
                                         OrionSession session)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      insertWiegandFormat(dbCache, rec, session);
    }
  }

  /**
   * Delete the given data record from the cache.
   * @param dbCache
   * @param rec
   * @param session
   */
  public static void deleteWiegandFormat(DbCache dbCache,
                                         BWiegandFormat rec,
                                         OrionSession session)
  {
    // Delete only drops the map entry: unlike insert it rebuilds no badges and does not call
    // DbCache, and an uncached id changes nothing.
    if (!dbCache.isRunningOnSupervisor())
    {
      removeWiegandFormat(rec.getWiegandFormatId());
    }
  }

  /**
   * Remove the Wiegand Format from the cache.
   * @param key
   */
  private static void removeWiegandFormat(BUuid key)
  {
    // When reached from addMapEntry the write lock is already held; the reentrant lock lets it be
    // taken again.
    getWriteLock(rwLock);
    try
    {
      wiegandFormatsMap.remove(key);
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
  }

  /**
   * Return the cache data for the given Wiegand format record UUID.
   * @param wiegandFormatUuid
   * @return
   */
  public static WiegandFormatCacheData getCacheData(BUuid wiegandFormatUuid)
  {
    // Public lookup; a null UUID returns null before locking, and the returned object is the one
    // stored in the map.
    if (wiegandFormatUuid == null)
    {
      return null;
    }
    getReadLock(rwLock);
    try
    {
      return (WiegandFormatCacheData)wiegandFormatsMap.get(wiegandFormatUuid);
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Returns an array of all the Wiegand Format records in the cache.
   * @return
   */
  public static BWiegandFormat[] getWiegandFormats()
  {
    getReadLock(rwLock);
    try
    {
      Set set = wiegandFormatsMap.entrySet();
      if (set.isEmpty())
      {
        return EMPTY_WIEGAND_FORMAT_ARRAY;
      }
      Array arr = new Array(BWiegandFormat.class);
      for (Iterator iterator = set.iterator(); iterator.hasNext(); )
      {
        Map.Entry me = (Map.Entry)iterator.next();
        WiegandFormatCacheData data = (WiegandFormatCacheData)me.getValue();
        if (data != null)
        {
          // Each record is rebuilt from its cached data with the map key passed in as the id; null
          // data or a null result is skipped, so the array can be shorter than the map.
          BWiegandFormat wiegandFormat = data.getWiegandFormat((BUuid)me.getKey());
          if (wiegandFormat != null)
          {
            arr.add(wiegandFormat);
          }
        }
      }
      // trim returns an array of the class given to the Array constructor, sized to the added
      // elements, so the cast holds.
      return (BWiegandFormat[])arr.trim();
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Returns the cache data for all Wiegand formats in the cache.
   * @return
   */
  public static WiegandFormatCacheData[] getWiegandFormatDataArr()
  {
    getReadLock(rwLock);
    try
    {
      Set set = wiegandFormatsMap.entrySet();
      if (set.isEmpty())
      {
        return EMPTY_WIEGAND_FORMAT_DATA_ARRAY;
      }
      // The returned array holds the same data objects as the map, not copies, so changes made
      // through them appear in the cache.
      Array arr = new Array(WiegandFormatCacheData.class);
      for (Iterator iterator = set.iterator(); iterator.hasNext(); )
      {
        Map.Entry me = (Map.Entry)iterator.next();
        WiegandFormatCacheData data = (WiegandFormatCacheData)me.getValue();
        if (data != null)
        {
          arr.add(data);
        }
      }
      return (WiegandFormatCacheData[])arr.trim();
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Return the Wiegand Format record for the given UUID.
   * @param wiegandFormatUuid
   * @return
   */
  public static BWiegandFormat getWiegandFormat(BUuid wiegandFormatUuid)
  {
    // The lock is held only for the map lookup; the record is built from the data object after the
    // lock is released.
    WiegandFormatCacheData cacheData = getCacheData(wiegandFormatUuid);
    if (cacheData == null)
    {
      return null;
    }
    return cacheData.getWiegandFormat(wiegandFormatUuid);
  }

  private static void addMapEntry(BUuid key, WiegandFormatCacheData data)
  {
    getWriteLock(rwLock);
    try
    {
      // Non-empty data is stored; empty data removes the key, so an insert that leaves the data
      // empty deletes the entry.
      if (!data.isEmpty())
      {
        wiegandFormatsMap.put(key, data);
      }
      else
      {
        removeWiegandFormat(key);
      }
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
  }

  public static int getSize()
  {
    getReadLock(rwLock);
    try
    {
      return wiegandFormatsMap.size();
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  public static void printMap()
  {
    getReadLock(rwLock);
    try
    {
      // The size is read directly because the read lock is already held.
      System.out.println("Wiegand Format Cache: " + wiegandFormatsMap.size() + " Record(s)");
      Set set = wiegandFormatsMap.entrySet();
      if (set.isEmpty())
      {
        System.out.println("  <empty>\n");
        return;
      }
      for (Iterator iterator = set.iterator(); iterator.hasNext(); )
      {
        Map.Entry me = (Map.Entry)iterator.next();
        BUuid key = (BUuid)me.getKey();
        System.out.println("  Wiegand Format Uuid: " + key.toString());
        WiegandFormatCacheData data = (WiegandFormatCacheData)me.getValue();
        System.out.println("    Wiegand Format Name: " + data.getWiegandFormatName());
      }
      System.out.println("");
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Returned by getWiegandFormats for an empty map; a zero-length array has no elements to change,
   * so one instance serves all calls.
   */
  private static final BWiegandFormat[] EMPTY_WIEGAND_FORMAT_ARRAY = new BWiegandFormat[0];
  /**
   * Returned by getWiegandFormatDataArr for an empty map.
   */
  private static final WiegandFormatCacheData[] EMPTY_WIEGAND_FORMAT_DATA_ARRAY =
                              new WiegandFormatCacheData[0];
  /**
   * Guards wiegandFormatsMap; every access to the map in this class goes through it.
   */
  private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  /**
   * Raw static map from Wiegand format id (BUuid) to WiegandFormatCacheData, holding only
   * non-empty data.
   */
  private static Map wiegandFormatsMap = new HashMap();
}
