/*
 * Caches threat level group records in a static map keyed by each record's UUID, guarded by one
 * read/write lock. Both init overloads clear the map and reload it one record at a time through
 * insertThreatLevelGroupRec, which refreshes an existing entry or creates one and drops entries
 * whose data is empty. Update reuses insert. Delete removes the entry and passes the record on to
 * DbCache only when something was removed. On a supervisor init clears the map and fills nothing,
 * and the mutating calls return without effect.
 */
package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.util.dbCache.data.BThreatLevelGroupRecData;
import com.norderio.entsec.access.util.dbCache.data.ThreatLevelGroupRecCacheData;
import com.norderio.entsec.threat.BThreatLevelGroupRec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.util.BUuid;

/**
 * <p>Title: ThreatLevelGroupRecCache</p>
 */
public abstract class ThreatLevelGroupRecCache extends AbstractCache
{
  /**
   * Load base data from digital DB.
   * @param dbCache
   * @param session
   */
  public static void initThreatLevelGroupRecs(DbCache dbCache, OrionSession session)
  {
    // The clear and the later inserts take the lock separately, so readers during a reload can see
    // a partly filled map.
    getWriteLock(rwLock);
    try
    {
      threatLevelGroupsMap.clear();
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
    if (!dbCache.isRunningOnSupervisor())
    {
      OrionCursor cursor = session.scan(BThreatLevelGroupRec.ORION_TYPE);
      while (cursor.next())
      {
        BThreatLevelGroupRec rec = (BThreatLevelGroupRec)cursor.get();
        insertThreatLevelGroupRec(dbCache, rec);
      }
      cursor.close();
    }
  }

  /**
   * Bulk load base data for ThreatLevelGroups.
   * @param dbCache
   * @param threatLevelGroups
   */
  public static void initThreatLevelGroupRecs(DbCache dbCache,
                                              BThreatLevelGroupRec[] threatLevelGroups)
  {
    getWriteLock(rwLock);
    try
    {
      threatLevelGroupsMap.clear();
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
    if (!dbCache.isRunningOnSupervisor())
    {
      // A null array throws here, after the map has already been cleared.
      for (int i = 0; i < threatLevelGroups.length; i++)
      {
        insertThreatLevelGroupRec(dbCache, threatLevelGroups[i]);
      }
    }
  }

  public static void insertThreatLevelGroupRec(DbCache dbCache,
                                               BThreatLevelGroupRec rec)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      // getCacheData and addMapEntry take rwLock again inside this block; ReentrantReadWriteLock
      // allows the writing thread to re-acquire both its write and read locks.
      getWriteLock(rwLock);
      try
      {
        // Looked up by getUuid; an existing data object is refreshed in place with setData and
        // stored back under the same key.
        ThreatLevelGroupRecCacheData data = getCacheData(rec.getUuid());
        if (data == null)
        {
          data = new ThreatLevelGroupRecCacheData(rec);
        }
        else
        {
          data.setData(rec);
        }
        // Non-empty data is stored; empty data removes the key, so such an insert deletes the
        // entry without notifying DbCache.
        addMapEntry(rec.getUuid(), data);
      }
      finally
      {
        releaseWriteLock(rwLock);
      }
    }
  }

  /**
   * Same as insert: an update of an uncached UUID adds it.
   */
  public static void updateThreatLevelGroupRec(DbCache dbCache,
                                               BThreatLevelGroupRec rec)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      insertThreatLevelGroupRec(dbCache, rec);
    }
  }

  public static void deleteThreatLevelGroupRec(DbCache dbCache, OrionSession session,
                                               BThreatLevelGroupRec threatLevelGroup)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      removeThreatLevelGroupRec(dbCache, session, threatLevelGroup);
    }
  }

  private static void removeThreatLevelGroupRec(DbCache dbCache,
                                                OrionSession session,
                                                BThreatLevelGroupRec threatLevelGroup)
  {
    boolean objectExists = false;
    getWriteLock(rwLock);
    try
    {
      // remove returns the previous value, so objectExists is true only when the UUID was cached.
      objectExists = threatLevelGroupsMap.remove(threatLevelGroup.getUuid()) != null;
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
    // DbCache is called after the write lock is released and only for a real removal; an uncached
    // record is ignored.
    if (objectExists)
    {
      dbCache.removeThreatLevelGroupRecs(threatLevelGroup);
    }
  }

  /**
   * A new wrapper is built on each call from the UUID and its cached data; an unknown or null UUID
   * gives null.
   */
  public static BThreatLevelGroupRecData getThreatLevelGroupRecData(BUuid threatLevelGroupUuid)
  {
    getReadLock(rwLock);
    try
    {
      ThreatLevelGroupRecCacheData cacheData = getCacheData(threatLevelGroupUuid);
      if (cacheData == null)
      {
        return null;
      }
      return new BThreatLevelGroupRecData(threatLevelGroupUuid, cacheData);
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  public static BThreatLevelGroupRecData[] getThreatLevelGroupRecDataArr()
  {
    getReadLock(rwLock);
    try
    {
      // An empty map returns the shared empty array; otherwise entries follow HashMap iteration
      // order, which is not defined.
      Set set = threatLevelGroupsMap.entrySet();
      if (set.isEmpty())
      {
        return EMPTY_THREAT_LEVEL_DATA_ARRAY;
      }
      Array arr = new Array(BThreatLevelGroupRecData.class);
      for (Iterator iterator = set.iterator(); iterator.hasNext(); )
      {
        Map.Entry me = (Map.Entry)iterator.next();
        BUuid key = (BUuid)me.getKey();
        ThreatLevelGroupRecCacheData data = (ThreatLevelGroupRecCacheData)me.getValue();
        BThreatLevelGroupRecData threatLevelGroupData = new BThreatLevelGroupRecData(key, data);
        if (threatLevelGroupData != null)
        {
          arr.add(threatLevelGroupData);
        }
      }
      // trim returns an array of the class passed to the Array constructor, sized to the added
      // entries, so the cast holds.
      return (BThreatLevelGroupRecData[])arr.trim();
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * A null key returns null before any locking.
   */
  private static ThreatLevelGroupRecCacheData getCacheData(BUuid key)
  {
    if (key == null)
    {
      return null;
    }
    getReadLock(rwLock);
    try
    {
      return (ThreatLevelGroupRecCacheData)threatLevelGroupsMap.get(key);
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Keeps the invariant that no empty data sits in the map: empty data removes the key instead of
   * storing it.
   */
  private static void addMapEntry(BUuid key, ThreatLevelGroupRecCacheData data)
  {
    getWriteLock(rwLock);
    try
    {
      if (!data.isEmpty())
      {
        threatLevelGroupsMap.put(key, data);
      }
      else
      {
        threatLevelGroupsMap.remove(key);
      }
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
  }

  /**
   * Read under the lock so the count matches a consistent state of the map.
   */
  public static int getSize()
  {
    getReadLock(rwLock);
    try
    {
      return threatLevelGroupsMap.size();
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
      // getSize re-acquires the read lock this thread already holds, which ReentrantReadWriteLock
      // permits.
      System.out.println("Threat Level Cache: " + getSize() + " Record(s)");
      Set set = threatLevelGroupsMap.entrySet();
      if (set.isEmpty())
      {
        System.out.println("  <empty>\n");
        return;
      }
      for (Iterator iterator = set.iterator(); iterator.hasNext(); )
      {
        Map.Entry me = (Map.Entry)iterator.next();
        BUuid key = (BUuid)me.getKey();
        System.out.println("  Threat Level: " + key.toString());
        ThreatLevelGroupRecCacheData data = (ThreatLevelGroupRecCacheData)me.getValue();
        int activeLevel = data.getActiveLevel();
        System.out.println("    Display Name: " + data.getDisplayString());
        System.out.println("    ActiveLevel: " + activeLevel);
      }
      System.out.println("");
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Returned for an empty map; a zero-length array cannot gain elements, so one instance serves
   * all calls.
   */
  private static final BThreatLevelGroupRecData[] EMPTY_THREAT_LEVEL_DATA_ARRAY =
                               new BThreatLevelGroupRecData[0];
  /**
   * Guards threatLevelGroupsMap; every access to the map in this class takes it.
   */
  private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  /**
   * Raw static map from group UUID (BUuid) to ThreatLevelGroupRecCacheData.
   */
  private static Map threatLevelGroupsMap = new HashMap();
}
