package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;
import com.norderio.entsec.access.orion.BAccFloorJoin;
import com.norderio.entsec.access.orion.BAccFloorRec;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.util.dbCache.data.BAccessRightData;
import com.norderio.entsec.access.util.dbCache.data.FloorCacheData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.util.BUuid;

/**
 * Static cache from floor uuid to FloorCacheData. Every read and write of floorsMap happens under
 * rwLock.
 */
public abstract class FloorCache extends AbstractCache {

    public static void initFloors(DbCache dbCache, OrionSession session) {
        // Be sure to acquire a write lock for the initialization so that
        // floors won't be accessed/modified from other threads during initialization.
        getWriteLock(rwLock);
        // The lock covers only the clear. Each insert during the scan below locks on its own, so
        // lookups made meanwhile can see a partly rebuilt map. The map is also cleared on the
        // supervisor, which leaves it empty there.
        try {
             floorsMap.clear();
        } finally {
            releaseWriteLock(rwLock);
        }
        
        // No floors are cached at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.scan(BAccFloorRec.ORION_TYPE);
            while (cursor.next()) {
                BAccFloorRec floor = (BAccFloorRec)cursor.get();
                insertFloor(dbCache, floor);
            }
            cursor.close();
        }
        
        // Also initialize the floor --> access rights caching
        initAccessRights(dbCache, session);
    }

    public static void initAccessRights(DbCache dbCache, OrionSession session) {
        // No access rights are cached at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.scan(BAccFloorJoin.ORION_TYPE);
            while (cursor.next()) {
                BAccFloorJoin ar = (BAccFloorJoin)cursor.get();
                insertAccessRight(dbCache, ar);
            }
            cursor.close();        
        }
    }    
    
    public static void insertFloor(DbCache dbCache, BAccFloorRec floor) {
        // Nothing is inserted into the cache at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {    
            getWriteLock(rwLock);
            try {
                // This lookup takes the read lock while the thread holds the write lock, which a
                // ReentrantReadWriteLock allows. Taking the read lock first and then the write
                // lock would block.
                FloorCacheData data = getCacheData(floor.getUuid());
                if (data == null) {
                    data = new FloorCacheData(floor);
                } else {
                    data.setFloorData(floor);
                }            

                addMapEntry(floor.getUuid(), data);
            } finally {
                releaseWriteLock(rwLock);
            }
        }
    }
    
    public static void updateFloor(DbCache dbCache, BAccFloorRec floor) {
        // Nothing is updated in the cache at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            // insertFloor already merges into an existing entry, so an update is the same
            // operation.
            insertFloor(dbCache, floor);
        }
    }
    
    public static void deleteFloor(DbCache dbCache, BAccFloorRec floor) {
        // Nothing is deleted from the cache at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            // This removes the whole entry, including the access rights cached for the floor.
            removeFloor(floor.getUuid());
        }
    }
    
    private static void removeFloor(BUuid key) {
        getWriteLock(rwLock);
        try {
            floorsMap.remove(key);
        } finally {
            releaseWriteLock(rwLock);
        }
    }
    
    public static void insertAccessRight(DbCache dbCache, BAccFloorJoin floorAccJoin) {
        // Nothing is inserted into the cache at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            // The floor reference id is cast to BUuid, so a reference whose id is not a BUuid
            // throws ClassCastException.
            insertAccessRight((BUuid)floorAccJoin.getFloor().getId(), floorAccJoin);
        }
    }
    
    private static void insertAccessRight(BUuid floorUuid, BAccFloorJoin floorAccJoin) {
        getWriteLock(rwLock);
        try {
            FloorCacheData data = getCacheData(floorUuid);
            // An access right can arrive before its floor record. The entry is then built from the
            // join alone, and a later insertFloor fills in the floor data through setFloorData.
            if (data == null) {
                data = new FloorCacheData(floorAccJoin);
            } else {
                data.insertAccessRight(floorAccJoin);
            }    
            addMapEntry(floorUuid, data);
        } finally {
            releaseWriteLock(rwLock);
        }
    }
    
    public static void deleteAccessRight(DbCache dbCache, BAccFloorJoin ar) {
        // Nothing is deleted from the cache at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            removeAccessRight((BUuid)ar.getFloor().getId(), (BUuid)ar.getAccessRight().getId());
        }
    } 
    
    public static void removeFloorRecsAccessRight(DbCache dbCache, OrionSession session, BAccessRight accessRight) {
        // Nothing is deleted from the cache at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.select(BAccFloorJoin.ORION_TYPE, new PropertyValue(BAccFloorJoin.accessRight, BRef.make(accessRight)));
            while (cursor.next()) {
                BAccFloorJoin rec = (BAccFloorJoin)cursor.get();
                // Every join selected here references this access right, so its id is removed from
                // each floor that lists it.
                removeAccessRight((BUuid)rec.getFloor().getId(), accessRight.getAccessRightId());
            }
            cursor.close();
        }
    }
    
    private static void removeAccessRight(BUuid floorUuid, BUuid accessRightUuid) {
        getWriteLock(rwLock);
        try {
            FloorCacheData data = getCacheData(floorUuid);
            if (data != null) {
                data.deleteAccessRight(accessRightUuid);
                // Storing again drops the floor's entry once the removal leaves its data empty.
                addMapEntry(floorUuid, data);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static BAccFloorRec getFloor(DbCache dbCache, BUuid floorUuid) {
        // Note: The floor will only be non-null if not running on the 
        // distributed supervisor's station.
        FloorCacheData data = getCacheData(floorUuid);
        // Null when the floor is not cached.
        if (data == null) {
            return null;
        }
        return data.getFloor(floorUuid);
    }

    public static BUuid[] getAccessRightUuids(DbCache dbCache, BUuid floorUuid) {
        // Note: This is not valid on the distributed supervisor's station. On all other stations
        // this should contain those access rights that are associated with the given floor.
        
        FloorCacheData data = getCacheData(floorUuid);
        if (data == null) {
            // Returns a shared zero-length array instead of null, so callers can loop over the
            // result without a null check.
            return EMPTY_BUUID_ARRAY;
        }
        return data.getAccessRightUuids();
    }

    public static BVector getFloorsVector(DbCache dbCache, Array elevatorAccessRightUuids, String elevatorSlotPath) {
        // Note: The vector returned will only be non-null if this is not running on a distributed supervisor's
        // station.
        Array arr = new Array(FloorCacheData.class);
        getReadLock(rwLock);
        try {
            Set set = floorsMap.entrySet();
            // Returns null, never an empty vector, both when nothing is cached and when no floor
            // matches.
            if (set.isEmpty()) return null;
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry me = (Map.Entry)iterator.next();
                FloorCacheData data = (FloorCacheData)me.getValue();
                // A floor is kept when its display path begins with the elevator slot path and it
                // holds at least one of the elevator's access rights. The break stops a floor from
                // being added twice.
                if (data.getFloorDisplayPath().startsWith(elevatorSlotPath)) {
                    for (int i=0; i<elevatorAccessRightUuids.size(); i++) {
                        BUuid elevatorAccessRight = (BUuid)elevatorAccessRightUuids.get(i);
                        if (data.containsAccessRight(elevatorAccessRight)) {
                            arr.add(data);
                            break;
                        }
                    }
                }
            }
        } finally {
            releaseReadLock(rwLock);
        }
        if (arr.isEmpty()) {
            return null;
        }
        
        // The vector is built after the read lock is released, from the entries collected above.
        BVector v = new BVector();
        // The Array was created with FloorCacheData.class, so trim yields a FloorCacheData[] and
        // the cast holds.
        FloorCacheData[] floorsData = (FloorCacheData[])((Array)arr).trim();
        for (int i = 0; i < floorsData.length; i++) {
            v.add(null, BString.make(floorsData[i].getFloorDisplayPath()));
        }
        return v;
    }
    
    public static BAccessRightData[] getAccessRights(DbCache dbCache, BUuid floorUuid) {
        // Note: Access rights will only be returned if not running on the 
        // distributed supervisor's station.
        Array arr = null;
        BUuid[] accessRightUuids = getAccessRightUuids(dbCache, floorUuid);
        if (accessRightUuids.length == 0) {
            return EMPTY_ACCESS_RIGHT_DATA_ARRAY;
        }
        arr = new Array(BAccessRightData.class);
        for (int i = 0; i < accessRightUuids.length; i++) {
            BAccessRightData accessRightData = dbCache.getAccessRightData(accessRightUuids[i]);
            // Access rights the DbCache cannot resolve are skipped, so the result can be shorter
            // than the uuid list.
            if (accessRightData != null) {
                arr.add(accessRightData);
            }
        }
        return (BAccessRightData[])((Array)arr).trim();
    }

    public static boolean containsAccessRight(BUuid floorUuid, BUuid accessRightUuid) {
        // Note: Access rights for the given floor will only exist if not running on the distributed
        // supervisor's station.
        FloorCacheData data = getCacheData(floorUuid);
        if (data == null) {
            return false;
        }
        return data.containsAccessRight(accessRightUuid);
    }
    
    public static FloorCacheData getCacheData(BUuid floorUuid) {
        // A null uuid returns null without taking the lock.
        if (floorUuid == null) {
            return null;
        }
        getReadLock(rwLock);
        try {
            return ((FloorCacheData)floorsMap.get(floorUuid));
        } finally {
            releaseReadLock(rwLock);
        }
    }

    /**
     * Callers already hold the write lock. The lock is reentrant, so taking it again only raises
     * the hold count. Data that reports itself empty is not stored, and any entry already under
     * the key is removed, so the map never keeps an empty entry.
     */
    private static void addMapEntry(BUuid key, FloorCacheData data) {
        getWriteLock(rwLock);
        try {
            if (!data.isEmpty()) {
                floorsMap.put(key, data);
            } else {
                removeFloor(key);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static int getSize() {
        getReadLock(rwLock);
        try {
            return floorsMap.size();
        } finally {
            releaseReadLock(rwLock);
        }
    }
    
    public static void printMap() {
        getReadLock(rwLock);
        try {
            // The read lock is held for the whole dump, so writers wait until printing ends.
            System.out.println("Floor: " + floorsMap.size() + " Record(s)");
            Set set = floorsMap.entrySet();
            if (set.isEmpty()) {System.out.println("  <empty>\n"); return;}
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry me = (Map.Entry)iterator.next();
                BUuid floorUuid = (BUuid)(me.getKey());
                System.out.println("  Floor: " + floorUuid.toString());
                FloorCacheData data = (FloorCacheData)me.getValue();
                System.out.println("    Display Path: " + data.getFloorDisplayPath());
                data.printMap();
            }
            System.out.println("");
        } finally {
            releaseReadLock(rwLock);
        }
    }

    private static final BAccessRightData[] EMPTY_ACCESS_RIGHT_DATA_ARRAY = new BAccessRightData[0];
    private static final BUuid[] EMPTY_BUUID_ARRAY = new BUuid[0];
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock(); // access to the map
    private static Map floorsMap = new HashMap();
        
}
