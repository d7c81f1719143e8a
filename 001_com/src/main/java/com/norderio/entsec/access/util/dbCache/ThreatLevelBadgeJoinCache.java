/*
 * Keeps an in-memory map from badge id to the threat-level join data for that badge, filled from
 * the Orion database and guarded by one static read/write lock. Either init overload clears the
 * map and then reloads it one record at a time through insertThreatLevelBadgeJoin, which merges
 * into any existing entry and drops entries whose data reports empty. Update delegates to insert.
 * Delete removes the entry and tells DbCache only if an entry was there. On a supervisor, init
 * still clears the map but loads nothing, and insert, update and delete do nothing, so lookups
 * return null or an empty array.
 */
package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BThreatLevelBadgeJoin;
import com.norderio.entsec.access.util.dbCache.data.BThreatLevelBadgeJoinData;
import com.norderio.entsec.access.util.dbCache.data.ThreatLevelBadgeJoinCacheData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;

/**
 * <p>Title: ThreatLevelBadgeJoinCache</p>
 */
public abstract class ThreatLevelBadgeJoinCache extends AbstractCache
{
  /**
   * Load base data from digital DB.
   * @param dbCache
   * @param session
   */
  public static void initThreatLevelBadgeJoins(DbCache dbCache, OrionSession session)
  {
    // The clear holds the write lock only for itself, and each insert takes the lock again, so a
    // reader between the clear and the last insert sees a partly loaded map.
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
      OrionCursor cursor = session.scan(BThreatLevelBadgeJoin.ORION_TYPE);
      while (cursor.next())
      {
        BThreatLevelBadgeJoin rec = (BThreatLevelBadgeJoin)cursor.get();
        insertThreatLevelBadgeJoin(dbCache, rec);
      }
      cursor.close();
    }
  }

  /**
   * Bulk load base data for ThreatLevelGroups.
   * @param dbCache
   * @param threatLevelGroups
   */
  public static void initThreatLevelBadgeJoins(DbCache dbCache,
                                               BThreatLevelBadgeJoin[] threatLevelGroups)
  {
    // Same as the session overload but fed from an array; a null array throws at the loop, after
    // the map has already been cleared.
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
      for (int i = 0; i < threatLevelGroups.length; i++)
      {
        insertThreatLevelBadgeJoin(dbCache, threatLevelGroups[i]);
      }
    }
  }

  public static void insertThreatLevelBadgeJoin(DbCache dbCache,
                                                BThreatLevelBadgeJoin rec)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      // While the write lock is held, getCacheData and addMapEntry are handed the same rwLock
      // again; ReentrantReadWriteLock lets the thread holding the write lock also take the read
      // lock and re-take the write lock, so these nested calls do not block.
      getWriteLock(rwLock);
      try
      {
        // Entries are keyed by the id of the record's badge reference; an existing data object is
        // refreshed in place with setData and put back, so the map keeps the same instance.
        ThreatLevelBadgeJoinCacheData data = getCacheData(rec.getBadge().getId());
        if (data == null)
        {
          data = new ThreatLevelBadgeJoinCacheData(rec);
        }
        else
        {
          data.setData(rec);
        }
        // addMapEntry stores the data only when it is not empty and otherwise removes the key, so
        // an insert whose record leaves the data empty acts as a delete, without notifying
        // DbCache.
        addMapEntry((BString)rec.getBadge().getId(), data);
      }
      finally
      {
        releaseWriteLock(rwLock);
      }
    }
  }

  /**
   * Update is the same merge as insert; insertThreatLevelBadgeJoin repeats the supervisor check
   * itself.
   */
  public static void updateThreatLevelBadgeJoin(DbCache dbCache,
                                                BThreatLevelBadgeJoin rec)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      insertThreatLevelBadgeJoin(dbCache, rec);
    }
  }

  public static void deleteThreatLevelBadgeJoin(DbCache dbCache,
                                                BString badgeId)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      // A throwaway join carrying only the badge reference lets the id-based delete share
      // removeThreatLevelBadgeJoin, which reads only getBadge().getId() before passing the join on
      // to DbCache.
      BThreatLevelBadgeJoin join = new BThreatLevelBadgeJoin();
      join.setBadge(BRef.make(BBadge.ORION_TYPE.getOrionTypeId(), badgeId));
      removeThreatLevelBadgeJoin(dbCache, join);
    }
  }

  public static void deleteThreatLevelBadgeJoin(DbCache dbCache,
                                                BThreatLevelBadgeJoin threatLevelGroup)
  {
    if (!dbCache.isRunningOnSupervisor())
    {
      removeThreatLevelBadgeJoin(dbCache, threatLevelGroup);
    }
  }

  private static void removeThreatLevelBadgeJoin(DbCache dbCache,
                                                 BThreatLevelBadgeJoin threatLevelGroup)
  {
    boolean objectExists = false;
    getWriteLock(rwLock);
    try
    {
      // Map.remove returns the previous value, so objectExists is true only when the badge had an
      // entry.
      objectExists = threatLevelGroupsMap.remove(threatLevelGroup.getBadge().getId()) != null;
    }
    finally
    {
      releaseWriteLock(rwLock);
    }
    // DbCache is told after the lock is released and only when an entry was removed; deleting an
    // uncached badge id changes nothing.
    if (objectExists)
    {
      dbCache.removeThreatLevelBadgeJoins(threatLevelGroup);
    }
  }

  /**
   * Each call builds a new wrapper pairing the requested badge id with its cached data; an
   * uncached or null id returns null.
   */
  public static BThreatLevelBadgeJoinData getThreatLevelBadgeJoinData(BString badgeId)
  {
    getReadLock(rwLock);
    try
    {
      ThreatLevelBadgeJoinCacheData cacheData = getCacheData(badgeId);
      if (cacheData == null)
      {
        return null;
      }
      return new BThreatLevelBadgeJoinData(badgeId, cacheData);
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  public static BThreatLevelBadgeJoinData[] getThreatLevelBadgeJoinDataArr()
  {
    getReadLock(rwLock);
    try
    {
      // Entries come out in HashMap order, which is not defined; an empty map returns the one
      // shared empty array instead of a new one.
      Set set = threatLevelGroupsMap.entrySet();
      if (set.isEmpty())
      {
        return EMPTY_THREAT_LEVEL_DATA_ARRAY;
      }
      Array arr = new Array(BThreatLevelBadgeJoinData.class);
      for (Iterator iterator = set.iterator(); iterator.hasNext(); )
      {
        Map.Entry me = (Map.Entry)iterator.next();
        BString key = (BString)me.getKey();
        ThreatLevelBadgeJoinCacheData data = (ThreatLevelBadgeJoinCacheData)me.getValue();
        BThreatLevelBadgeJoinData threatLevelGroupData = new BThreatLevelBadgeJoinData(key, data);
        if (threatLevelGroupData != null)
        {
          arr.add(threatLevelGroupData);
        }
      }
      // trim yields an array of the element class given to the Array constructor, sized to the
      // entries added, which lets this cast succeed.
      return (BThreatLevelBadgeJoinData[])arr.trim();
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Takes BSimple so callers can pass the badge id straight from getId(); a null key returns null
   * before the lock is touched.
   */
  private static ThreatLevelBadgeJoinCacheData getCacheData(BSimple key)
  {
    if (key == null)
    {
      return null;
    }
    getReadLock(rwLock);
    try
    {
      return (ThreatLevelBadgeJoinCacheData)threatLevelGroupsMap.get(key);
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Keeps the rule that the map never holds empty data: non-empty data is put under the key, empty
   * data removes the key.
   */
  private static void addMapEntry(BString key, ThreatLevelBadgeJoinCacheData data)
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
      // getSize takes the read lock again while this thread already holds it; read holds on
      // ReentrantReadWriteLock are reentrant.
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
        BString key = (BString)me.getKey();
        // The key is the badge id, so this line and the Badge line below print the same value.
        System.out.println("  Threat Level: " + key.toString());
        ThreatLevelBadgeJoinCacheData data = (ThreatLevelBadgeJoinCacheData)me.getValue();
        int activeLevel = data.getActiveThreatLevel();
        System.out.println("    Badge: " + key);
        System.out.println("    ThreatLevelGroup: " + data.getThreatLevelGroupUuid());
        System.out.println("    ActiveThreatLevel: " + activeLevel);
      }
      System.out.println("");
    }
    finally
    {
      releaseReadLock(rwLock);
    }
  }

  /**
   * Returned for an empty map; a zero-length array has no elements to change, so one instance
   * serves every call.
   */
  private static final BThreatLevelBadgeJoinData[] EMPTY_THREAT_LEVEL_DATA_ARRAY =
                               new BThreatLevelBadgeJoinData[0];
  /**
   * Guards threatLevelGroupsMap; every read and write of the map in this class goes through it.
   */
  private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  /**
   * Raw map from badge id (BString) to ThreatLevelBadgeJoinCacheData, static so one map is shared
   * by all callers.
   */
  private static Map threatLevelGroupsMap = new HashMap();
}
