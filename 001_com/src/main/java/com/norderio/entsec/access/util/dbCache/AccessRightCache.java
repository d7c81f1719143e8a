package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.util.dbCache.data.AccessRightCacheData;
import com.norderio.entsec.access.util.dbCache.data.BAccessRightData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.util.BUuid;

/**
 * <p> This class maintains a local cache of access right database records:
 * <ul>
 *   <li>getAccessRightDataArr: gets an array of access right data.
 *   <li>getAccessRightData: gets specific access right data based on UUID.
 * </ul>
 */
public abstract class AccessRightCache
    extends AbstractCache
{

  /**
   * Clear the cache and reload it with the access right records scanned
   * from the given session.
   *
   * @param session The session used to scan the access rights
   */
  public static void initAccessRights(DbCache dbCache, OrionSession session)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);

    // Clearing happens even on a supervisor, so there the cache is always left empty. The clear
    // and the refill below are separate locked steps, so readers can see an empty or partly filled
    // cache in between.
    try
    {
      // Clear out the previous cache
      accessRightsMap.clear();
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }

    // Only populate the cache when not running on the supervisor
    if (! dbCache.isRunningOnSupervisor())
    {
      // Scan for the Access Rights
      OrionCursor cursor = session.scan(BAccessRight.ORION_TYPE);
      // Each record takes and releases the write lock on its own through insertAccessRight; a
      // later record with the same access right id overwrites the earlier entry's data.
      while(cursor.next())
      {
        // Get the rec
        BAccessRight rec = (BAccessRight)cursor.get();
        // add to the cache
        insertAccessRight(dbCache, rec);
      }
      // Close the cursor
      cursor.close();
    }
  }
  
  /**
   * Clear the cache and reload it with the given access right records.
   *
   * @param accessRights The array of access right records
   */
  public static void initAccessRights(DbCache dbCache, BAccessRight[] accessRights)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);

    try
    {
      // Clear out the previous cache
      accessRightsMap.clear();
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }

    // Only populate the cache when not running on the supervisor
    if (! dbCache.isRunningOnSupervisor())
    {
      // Iterate through the access right table
      for(int i = 0; i < accessRights.length; i++)
      {
        // The cache is already cleared at this point, so if an element fails to insert, the cache
        // stays partly filled.
        insertAccessRight(dbCache, accessRights[i]);
      }
    }
  }

  /**
   * Given a access right record . . . insert it into the cache.
   *
   * @param rec The BAccessRight
   */
  public static void insertAccessRight(DbCache dbCache, BAccessRight rec)
  {
    if (! dbCache.isRunningOnSupervisor())
    {
      // Obtain Write Lock
      getWriteLock(rwLock);
      // getCacheData and addMapEntry take rwLock again while this write lock is held;
      // ReentrantReadWriteLock lets a writer re-acquire both its read and write locks, so lookup
      // and store act as one atomic step.
      try
      {
        // Check to see if the access right exists
        AccessRightCacheData data = getCacheData(rec.getAccessRightId());
        if(data == null)
        {
          data = new AccessRightCacheData(rec);
        }
        else
        {
          // An existing entry is updated in place, so the map keeps the same data object for this
          // id.
          data.setData(rec);
        }
        // If the record leaves the data empty, addMapEntry drops the key instead, so an insert can
        // also remove an entry.
        addMapEntry(rec.getAccessRightId(), data);
      }
      finally
      {
        // Release Write Lock
        releaseWriteLock(rwLock);
      }
    }
  }

  /**
   * Given a access right record . . . either update or insert it into the cache.
   *
   * @param rec The BAccessRight
   */
  public static void updateAccessRight(DbCache dbCache, BAccessRight rec)
  {
    if (! dbCache.isRunningOnSupervisor())
    {
      // insertAccessRight repeats this supervisor check; update and insert do the same work.
      insertAccessRight(dbCache, rec);
    }
  }
  
  /**
   * Remove the specified access right from the cache; if it was cached,
   * also remove it through the DbCache.
   */
  public static void deleteAccessRight(DbCache dbCache, OrionSession session, BAccessRight accessRight)
  {
    if (! dbCache.isRunningOnSupervisor())
    {
      removeAccessRight(dbCache, session, accessRight);
    }
  }

  /**
   * Remove the specified access right from the cache; if it was cached,
   * also remove it through the DbCache.
   */
  private static void removeAccessRight(DbCache dbCache, OrionSession session, BAccessRight accessRight)
  {
    // Do nothing if the access right was not previously in the cache
    boolean objectExists = false;
    
    // Obtain Write Lock
    getWriteLock(rwLock);
    
    try
    {
      // Only the first delete of an id finds an entry; repeated deletes skip the DbCache call
      // below.
      objectExists = (accessRightsMap.remove(accessRight.getAccessRightId()) != null);
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }

    if (objectExists)
    {
      // Runs after the write lock is released, so DbCache work is never done while this cache is
      // locked.
      dbCache.removeAccessRights(session, accessRight);      
    }
  }

  /**
   * Get the BAccessRightData object for the specified access right UUID
   */
  public static BAccessRightData getAccessRightData(BUuid accessRightUuid)
  {
    // Obtain Read Lock
    getReadLock(rwLock);
    
    // getCacheData takes the read lock again here, which is reentrant. Never call
    // insertAccessRight or addMapEntry while holding only the read lock: ReentrantReadWriteLock
    // cannot upgrade a read lock, and the thread would block for good.
    try
    {
      AccessRightCacheData cacheData = getCacheData(accessRightUuid);
      if (cacheData == null)
      {
        // Both a null uuid and an uncached uuid return null.
        return null;
      }
      else
      {
        return new BAccessRightData(accessRightUuid, cacheData);
      }
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }
  
  /**
   * Get the array of Access Right Data objects
   */
  public static BAccessRightData[] getAccessRightDataArr()
  {
    // Obtain Read Lock
    getReadLock(rwLock);
    
    try
    {
      // No map data, return empty array.
      Set set = accessRightsMap.entrySet();
      if(set.isEmpty())
      {
        // Every empty result is the same shared zero-length instance.
        return EMPTY_ACCESS_RIGHT_DATA_ARRAY;
      }

      // Collect the access right data
      Array arr = new Array(BAccessRightData.class);
      Iterator iterator = set.iterator();
      while(iterator.hasNext())
      {
        // Get the map entry
        Map.Entry me = (Map.Entry)iterator.next();

        BUuid key = (BUuid)me.getKey();
        AccessRightCacheData data = (AccessRightCacheData)me.getValue();

        // Construct the data record
        BAccessRightData accessRightData = new BAccessRightData(key, data);
        if(accessRightData != null)
        {
          arr.add(accessRightData);
        }
      }

      // The cast holds because the Array was created with BAccessRightData.class; element order
      // follows HashMap iteration and is unspecified.
      return (BAccessRightData[])arr.trim();
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }

  /**
   * Get an access right cache object
   */
  private static AccessRightCacheData getCacheData(BUuid key)
  {
    // A null key returns null without taking the lock or touching the map.
    if (key == null)
    {
      return null;
    }

    // Obtain Read Lock
    getReadLock(rwLock);
    
    try
    {
      // Based on the key . . . get the Access Right data
      return (AccessRightCacheData)accessRightsMap.get(key);
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }
  
  /**
   * Helper method used to add an entry into the cache; empty
   * AccessRightCacheData objects are removed instead of stored.
   */
  private static void addMapEntry(BUuid key, AccessRightCacheData data)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);
    // An entry is stored only while its data is non-empty; empty data removes the key, so the map
    // never keeps empty data objects.
    try
    {
      // If the AccessRightCacheData object has data
      if(!data.isEmpty())
      {
        // insert into the map
        accessRightsMap.put(key, data);
      }
      else
      {
        // Remove this empty object from the map (if present)
        accessRightsMap.remove(key);
      }
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }
  }
  
  /**
   * Will return the size of the access right cache for those wishing to
   * monitor it.
   */
  public static int getSize()
  {
    // Obtain Read Lock
    getReadLock(rwLock);
    
    try
    {
      return accessRightsMap.size();    
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }
  
  /**
   * PrintMap for debugging . . .
   */
  public static void printMap()
  {
    // Obtain Read Lock
    getReadLock(rwLock);
    
    // getSize takes the read lock again inside this block; read locks are reentrant, so this does
    // not block.
    try
    {
      // Print the size
      System.out.println("Access Right Cache: " + getSize() + " Record(s)");
      
      // Check for data
      Set set = accessRightsMap.entrySet();
      if(set.isEmpty())
      {
        System.out.println("  <empty>\n");
        return;
      }

      // Print the map
      Iterator iterator = set.iterator();
      while(iterator.hasNext())
      {
        // Get the map entry
        Map.Entry me = (Map.Entry)iterator.next();

        // Key
        BUuid key = (BUuid)me.getKey();
        System.out.println("  Access Right: " + key.toString());

        // Value
        AccessRightCacheData data = (AccessRightCacheData)me.getValue();

        BUuid scheduleRecUuid = data.getScheduleRecUuid();
        BUuid niagaraIntegrationUuid = data.getNiagaraIntegrationUuid();
        BUuid threatLevelGroupUuid = data.getThreatLevelGroupRecUuid();
        System.out.println("    Schedule: " + scheduleRecUuid.toString());
        System.out.println("    Integration ID: " + niagaraIntegrationUuid.toString());
        System.out.println("    Threat Level Group: " + threatLevelGroupUuid.toString());
        System.out.println("    Threat Level Operation: " + data.getThreatLevelOperation());
        System.out.println("    Assigned Threat Level: " + data.getAssignedThreatLevel());
      }
      System.out.println("");
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }

  private static final BAccessRightData[] EMPTY_ACCESS_RIGHT_DATA_ARRAY = new BAccessRightData[0];
  
  private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  private static Map accessRightsMap = new HashMap();
}
