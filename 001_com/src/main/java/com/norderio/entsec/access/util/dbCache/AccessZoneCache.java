package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BAccessZoneRec;
import com.norderio.entsec.access.util.dbCache.data.AccessZoneCacheData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.util.BUuid;

/**
 * <p> This class maintains a local cache of access zone database records,
 * together with the person and supervisor counts of each access zone.
 */
public abstract class AccessZoneCache
  extends AbstractCache
{

  /**
   * Clear the cache and reload it with the access zone records scanned
   * from the given session.
   *
   * @param session The session used to scan the access zones
   */
  public static void initAccessZones(DbCache dbCache, OrionSession session)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);

    // Clearing happens even on a supervisor, so there the cache is always left empty. The clear
    // and the refill are separate locked steps, so readers can see an empty or partly filled cache
    // in between.
    try
    {
      // Clear out the previous cache
      accessZonesMap.clear();
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }

    // Only populate the cache when not running on the supervisor
    if (! dbCache.isRunningOnSupervisor())
    {
      // Scan for the Access Zones
      OrionCursor cursor = session.scan(BAccessZoneRec.ORION_TYPE);
      // Each record locks on its own through insertAccessZone; a later record with the same uuid
      // overwrites the earlier entry's data.
      while(cursor.next())
      {
        // Get the rec
        BAccessZoneRec rec = (BAccessZoneRec)cursor.get();

        // add to the cache
        insertAccessZone(dbCache, rec);
      }
      // Close the cursor
      cursor.close();
    }
  }
  
  /**
   * Clear the cache and reload it with the given access zone records.
   *
   * @param accessZones The array of access zone records
   */
  public static void initAccessZones(DbCache dbCache, BAccessZoneRec[] accessZones)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);

    try
    {
      // Clear out the previous cache
      accessZonesMap.clear();
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }

    // Only populate the cache when not running on the supervisor
    if (! dbCache.isRunningOnSupervisor())
    {
      // Iterate through the access zone table
      for(int i = 0; i < accessZones.length; i++)
      {
        // add to the cache
        insertAccessZone(dbCache, accessZones[i]);
      }
    }
  }

  /**
   * Given a access zone record . . . insert it into the cache.
   *
   * @param rec The BAccessZoneRec
   */
  public static void insertAccessZone(DbCache dbCache, BAccessZoneRec rec)
  {
    if (! dbCache.isRunningOnSupervisor())
    {
      // Obtain Write Lock
      getWriteLock(rwLock);
      // getCacheData and addMapEntry re-acquire rwLock while this write lock is held; a
      // ReentrantReadWriteLock writer may take both locks again, so lookup and store act as one
      // atomic step.
      try
      {
        // Check to see if the access zone exists
        AccessZoneCacheData data = getCacheData(rec.getUuid());
        if(data == null)
        {
          data = new AccessZoneCacheData(rec);
        }
        else
        {
          // Updating in place keeps the existing data object, so the person and supervisor counts
          // held in it are not replaced by a fresh object.
          data.setData(rec);
        }
        // If the record leaves the data empty, addMapEntry drops the key instead, so an insert can
        // also remove an entry.
        addMapEntry(rec.getUuid(), data);
      }
      finally
      {
        // Release Write Lock
        releaseWriteLock(rwLock);
      }
    }
  }
  
  /**
   * Given a access zone record . . . either update or insert it into the cache.
   *
   * @param rec The BAccessZoneRec
   */
  public static void updateAccessZone(DbCache dbCache, BAccessZoneRec rec)
  {
    if (! dbCache.isRunningOnSupervisor())
    {
      insertAccessZone(dbCache, rec);      
    }
  }

  /**
   * Remove the specified access zone from the cache; if it was cached,
   * also remove it through the DbCache.
   */
  public static void deleteAccessZone(DbCache dbCache, OrionSession session, BAccessZoneRec accessZone)
  {
    if (! dbCache.isRunningOnSupervisor())
    {
      removeAccessZone(dbCache, session, accessZone);
    }
  }

  /**
   * Remove the specified access zone from the cache; if it was cached,
   * also remove it through the DbCache.
   */
  private static void removeAccessZone(DbCache dbCache, OrionSession session, BAccessZoneRec accessZone)
  {
    // Do nothing if the access zone was not previously in the cache
    boolean objectExists = false;
    
    // Obtain Write Lock
    getWriteLock(rwLock);
    
    try
    {
      // Only the first delete of a uuid finds an entry; repeated deletes skip the DbCache call
      // below.
      objectExists = (accessZonesMap.remove(accessZone.getUuid()) != null);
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
      dbCache.removeAccessZones(session, accessZone);      
    }
  }

  /**
   * Get all the access zones currently in the cache
   *
   * @return BAccessZoneRec[]
   */
  public static BAccessZoneRec[] getAccessZones()
  {
    // Obtain Read Lock
    getReadLock(rwLock);
    
    // Only the read lock is held here. Calling anything that takes the write lock from inside this
    // block would block for good, because ReentrantReadWriteLock cannot upgrade a read lock.
    try
    {
      // No map data, return empty array.
      Set set = accessZonesMap.entrySet();
      if(set.isEmpty())
      {
        return EMPTY_ACCESS_ZONE_ARRAY;
      }

      // Collect the access zones
      Array arr = new Array(BAccessZoneRec.class);
      Iterator iterator = set.iterator();
      while(iterator.hasNext())
      {
        // Get the map entry
        Map.Entry me = (Map.Entry)iterator.next();
        AccessZoneCacheData data = (AccessZoneCacheData)me.getValue();
        if(data != null)
        {
          // Entries whose data yields no zone for their key are left out, so the result can be
          // shorter than getSize.
          BAccessZoneRec accessZone = data.getAccessZone((BUuid)me.getKey());
          if(accessZone != null)
          {
            arr.add(accessZone);
          }
        }
      }

      // The cast holds because the Array was created with BAccessZoneRec.class; element order
      // follows HashMap iteration and is unspecified.
      return (BAccessZoneRec[])arr.trim();
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }
  
  /**
   * For a given access zone uuid . . . get its access zone rec
   *
   * @return BAccessZoneRec
   */
  public static BAccessZoneRec getAccessZone(BUuid accessZoneUuid)
  {
    // Based on the key . . . get the AccessZoneData
    AccessZoneCacheData cacheData = getCacheData(accessZoneUuid);
    // Returns null for a null or uncached uuid. Only the lookup is locked, so a concurrent update
    // can change the data before getAccessZone reads it.
    if (cacheData == null)
    {
      return null;
    }
   
    // Return the access zone
    return cacheData.getAccessZone(accessZoneUuid);
  }
  
  /**
   * Get the number of people currently assigned to the specified access zone.
   */
  public static int getAccessZonePersonCount(BUuid accessZoneUuid)
  {
    // Based on the key . . . get the AccessZoneData
    AccessZoneCacheData cacheData = getCacheData(accessZoneUuid);
    if (cacheData == null)
    {
      // An uncached zone reports 0, the same as a cached zone with nobody in it.
      return 0;
    }
    else
    {
      // Return the count
      return cacheData.getPersonCount();
    }
  }
  
  /**
   * Increment the person count for the specified access zone.
   */
  public static int incrementAccessZonePersonCount(BUuid accessZoneUuid)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);
    // The write lock spans read, add and store, so concurrent increments cannot read the same
    // count. For example, two threads starting from 3 return 4 and 5, never 4 twice.
    try
    {
      // Based on the key . . . get the AccessZoneData
      AccessZoneCacheData cacheData = getCacheData(accessZoneUuid);
      if (cacheData == null)
      {
        // An uncached zone is not created here; the count stays untracked and 0 is returned.
        return 0;
      }
      else
      {
        // Adjust the count manually
        int count = (cacheData.getPersonCount() + 1);
        // addMapEntry stores the same object again, or drops the entry if the data now reports
        // itself empty.
        cacheData.setPersonCount(count);

        // Update the map
        addMapEntry(accessZoneUuid, cacheData);

        // Return the adjusted count
        return count;
      }
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }
  }

  /**
   * Decrement the person count for the specified access zone.
   */
  public static int decrementAccessZonePersonCount(BUuid accessZoneUuid)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);
    try
    {
      // Based on the key . . . get the AccessZoneData
      AccessZoneCacheData cacheData = getCacheData(accessZoneUuid);
      if (cacheData == null)
      {
        return 0;
      }

      // Ensure the count is zero, or greater
      int count = cacheData.getPersonCount();
      // The count floors at zero: from 1 a decrement returns 0, and a further decrement also
      // returns 0 with no change.
      if(count == 0)
      {
        return 0;
      }
      else
      {
        count--;
        cacheData.setPersonCount(count);
        
        // Update the map
        addMapEntry(accessZoneUuid, cacheData);
        
        // Return the adjusted count
        return count;
      }
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }
  }

  /**
   * Get the number of supervisors currently assigned to the specified access zone.
   */
  public static int getAccessZoneSupervisorCount(BUuid accessZoneUuid)
  {
    // Based on the key . . . get the AccessZoneData
    AccessZoneCacheData cacheData = getCacheData(accessZoneUuid);
    if (cacheData == null)
    {
      return 0;
    }
    else
    {
      // Return the count
      return cacheData.getSupervisorCount();
    }
  }
  
  /**
   * Increment the supervisor count for the specified access zone.
   */
  public static int incrementAccessZoneSupervisorCount(BUuid accessZoneUuid)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);
    // The write lock spans read, add and store, so concurrent supervisor increments cannot lose an
    // update; an uncached zone returns 0.
    try
    {
      // Based on the key . . . get the AccessZoneData
      AccessZoneCacheData cacheData = getCacheData(accessZoneUuid);
      if (cacheData == null)
      {
        return 0;
      }
      else
      {
        // Adjust the count manually
        int count = (cacheData.getSupervisorCount() + 1);
        cacheData.setSupervisorCount(count);

        // Update the map
        addMapEntry(accessZoneUuid, cacheData);

        // Return the adjusted count
        return count;
      }
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }
  }

  /**
   * Decrement the supervisor count for the specified access zone.
   */
  public static int decrementAccessZoneSupervisorCount(BUuid accessZoneUuid)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);
    try
    {
      // Based on the key . . . get the AccessZoneData
      AccessZoneCacheData cacheData = getCacheData(accessZoneUuid);
      if (cacheData == null)
      {
        return 0;
      }

      // Ensure the count is zero, or greater
      int count = cacheData.getSupervisorCount();
      // The count floors at zero, so extra decrements never make it negative.
      if(count == 0)
      {
        return 0;
      }
      else
      {
        count--;
        cacheData.setSupervisorCount(count);
        
        // Update the map
        addMapEntry(accessZoneUuid, cacheData);
        
        // Return the adjusted count
        return count;
      }
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }
  }

  /**
   * Get an access zone cache object
   */
  private static AccessZoneCacheData getCacheData(BUuid key)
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
      // Based on the key . . . get the AccessZoneData
      return (AccessZoneCacheData)accessZonesMap.get(key);
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }
  
  /**
   * Helper method used to add an entry into the cache; empty
   * AccessZoneCacheData objects are removed instead of stored.
   */
  private static void addMapEntry(BUuid key, AccessZoneCacheData data)
  {
    // Obtain Write Lock
    getWriteLock(rwLock);
    // An entry is stored only while its data is non-empty; empty data removes the key, so the map
    // never keeps empty data objects.
    try
    {
      // If the AccessZoneCacheData object has data
      if(!data.isEmpty())
      {
        // insert into the map
        accessZonesMap.put(key, data);
      }
      else
      {
        // Remove this empty object from the map (if present)
        accessZonesMap.remove(key);
      }
    }
    finally
    {
      // Release Write Lock
      releaseWriteLock(rwLock);
    }
  }
  
  /**
   * Will return the size of the access zone cache for those wishing to
   * monitor it.
   */
  public static int getSize()
  {
    // Obtain Read Lock
    getReadLock(rwLock);
    
    try
    {
      return accessZonesMap.size();    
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
      System.out.println("Access Zone Cache: " + getSize() + " Record(s)");
      
      // Check for data
      Set set = accessZonesMap.entrySet();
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
        System.out.println("  Access Zone: " + key.toString());

        // Value
        AccessZoneCacheData data = (AccessZoneCacheData)me.getValue();

        System.out.println("    Name: " + data.getZoneName());
      }
      System.out.println("");
    }
    finally
    {
      // Release Read Lock
      releaseReadLock(rwLock);
    }
  }

  private static final BAccessZoneRec[] EMPTY_ACCESS_ZONE_ARRAY = new BAccessZoneRec[0];
  
  private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  private static Map accessZonesMap = new HashMap();
}
