/*
 * Keeps an in-memory cache keyed by reader UUID. Each ReaderCacheData entry holds a reader record
 * together with the access rights, entry zones and exit zones joined to it. initReaders clears the
 * map and then, off the supervisor, scans the reader records and the three join tables in turn,
 * passing each row to the same insert methods that later record edits call. Every change runs
 * under the write lock of one shared ReentrantReadWriteLock and ends in addMapEntry, which keeps
 * or drops the entry. Lookups read the entry through getCacheData and resolve rights and zones
 * through the DbCache passed in.
 */
package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;
import com.norderio.entsec.access.orion.BAccReaderJoin;
import com.norderio.entsec.access.orion.BAccReaderRec;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BAccessZoneRec;
import com.norderio.entsec.access.orion.BEntryReaderZoneJoin;
import com.norderio.entsec.access.orion.BExitReaderZoneJoin;
import com.norderio.entsec.access.util.dbCache.data.BAccessRightData;
import com.norderio.entsec.access.util.dbCache.data.ReaderCacheData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.util.BUuid;

public abstract class ReaderCache extends AbstractCache {

    /**
     * The map is cleared even on the supervisor, so there it stays empty and every getter returns
     * null, false or an empty array. Joins are scanned after the readers, so a join row normally
     * adds to an existing entry. A join whose reader was not scanned still creates an entry
     * through the join-taking constructor.
     */
    public static void initReaders(DbCache dbCache, OrionSession session) {
        getWriteLock(rwLock);
        try {
            readersMap.clear();
        } finally {
            releaseWriteLock(rwLock);
        }
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.scan(BAccReaderRec.ORION_TYPE);
            while (cursor.next()) {
                BAccReaderRec reader = (BAccReaderRec) cursor.get();
                insertReader(dbCache, reader);
            }
            cursor.close();
        }
        initAccessRights(dbCache, session);
        initEntryZones(dbCache, session);
        initExitZones(dbCache, session);
    }

    public static void initAccessRights(DbCache dbCache, OrionSession session) {
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.scan(BAccReaderJoin.ORION_TYPE);
            while (cursor.next()) {
                BAccReaderJoin readerAccJoin = (BAccReaderJoin) cursor.get();
                insertAccessRight(dbCache, readerAccJoin);
            }
            cursor.close();
        }
    }

    public static void initEntryZones(DbCache dbCache, OrionSession session) {
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.scan(BEntryReaderZoneJoin.ORION_TYPE);
            while (cursor.next()) {
                BEntryReaderZoneJoin readerZoneJoin = (BEntryReaderZoneJoin) cursor.get();
                insertEntryZone(dbCache, readerZoneJoin);
            }
            cursor.close();
        }
    }

    public static void initExitZones(DbCache dbCache, OrionSession session) {
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.scan(BExitReaderZoneJoin.ORION_TYPE);
            while (cursor.next()) {
                BExitReaderZoneJoin readerZoneJoin = (BExitReaderZoneJoin) cursor.get();
                insertExitZone(dbCache, readerZoneJoin);
            }
            cursor.close();
        }
    }

    /**
     * An existing entry is reused so that the access rights and zones already attached to the
     * reader are kept when only the record data is replaced.
     */
    public static void insertReader(DbCache dbCache, BAccReaderRec reader) {
        if (!dbCache.isRunningOnSupervisor()) {
            getWriteLock(rwLock);
            try {
                ReaderCacheData data = getCacheData(reader.getUuid());
                if (data == null) {
                    data = new ReaderCacheData(reader);
                } else {
                    data.setReaderData(reader);
                }
                addMapEntry(reader.getUuid(), data);
            } finally {
                releaseWriteLock(rwLock);
            }
        }
    }

    /**
     * Goes through the insert path, so updating a reader that is not yet cached simply adds it.
     */
    public static void updateReader(DbCache dbCache, BAccReaderRec reader) {
        if (!dbCache.isRunningOnSupervisor()) {
            insertReader(dbCache, reader);
        }
    }

    public static void deleteReader(DbCache dbCache, BAccReaderRec reader) {
        if (!dbCache.isRunningOnSupervisor()) {
            removeReader(reader.getUuid());
        }
    }

    /**
     * Drops the whole entry, including its rights and zones, not just the record. addMapEntry
     * calls this while it holds the write lock; a ReentrantReadWriteLock lets the holding thread
     * take the write lock again.
     */
    private static void removeReader(BUuid key) {
        getWriteLock(rwLock);
        try {
            readersMap.remove(key);
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    /**
     * The reader ref's id is cast to BUuid and used as the map key.
     */
    public static void insertAccessRight(DbCache dbCache, BAccReaderJoin readerAccJoin) {
        if (!dbCache.isRunningOnSupervisor()) {
            insertAccessRight((BUuid) readerAccJoin.getReader().getId(), readerAccJoin);
        }
    }

    /**
     * If the reader has no entry yet, one is built from the join alone, so a join can be cached
     * before its reader record. Otherwise the right is added to the existing entry.
     */
    private static void insertAccessRight(BUuid readerUuid, BAccReaderJoin readerAccJoin) {
        getWriteLock(rwLock);
        try {
            ReaderCacheData data = getCacheData(readerUuid);
            if (data == null) {
                data = new ReaderCacheData(readerAccJoin);
            } else {
                data.insertAccessRight(readerAccJoin);
            }
            addMapEntry(readerUuid, data);
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static void deleteAccessRight(DbCache dbCache, BAccReaderJoin readerAccJoin) {
        if (!dbCache.isRunningOnSupervisor()) {
            removeAccessRight((BUuid) readerAccJoin.getReader().getId(), (BUuid) readerAccJoin.getAccessRight().getId());
        }
    }

    /**
     * Selects every reader join that points at this access right and removes the right from each
     * reader's entry. The key removed is accessRight.getAccessRightId(), not the join's ref id.
     */
    public static void removeReaderRecsAccessRight(DbCache dbCache, OrionSession session, BAccessRight accessRight) {
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.select(BAccReaderJoin.ORION_TYPE, new PropertyValue(BAccReaderJoin.accessRight, BRef.make(accessRight)));
            while (cursor.next()) {
                BAccReaderJoin rec = (BAccReaderJoin) cursor.get();
                removeAccessRight((BUuid) rec.getReader().getId(), accessRight.getAccessRightId());
            }
            cursor.close();
        }
    }

    /**
     * A reader with no entry is ignored. After the deletion the entry is stored again through
     * addMapEntry, so a reader whose data is now empty by isEmpty leaves the map.
     */
    private static void removeAccessRight(BUuid readerUuid, BUuid accessRightUuid) {
        getWriteLock(rwLock);
        try {
            ReaderCacheData data = getCacheData(readerUuid);
            if (data != null) {
                data.deleteAccessRight(accessRightUuid);
                addMapEntry(readerUuid, data);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    /**
     * There is no supervisor check here; each of the two callees makes its own.
     */
    public static void removeReaderRecsAccessZone(DbCache dbCache, OrionSession session, BAccessZoneRec accessZone) {
        removeReaderRecsEntryZone(dbCache, session, accessZone);
        removeReaderRecsExitZone(dbCache, session, accessZone);
    }

    public static void insertEntryZone(DbCache dbCache, BEntryReaderZoneJoin readerZoneJoin) {
        if (!dbCache.isRunningOnSupervisor()) {
            insertEntryZone((BUuid) readerZoneJoin.getReader().getId(), readerZoneJoin);
        }
    }

    /**
     * A missing entry is built from the join; an existing one has the entry zone added.
     */
    private static void insertEntryZone(BUuid readerUuid, BEntryReaderZoneJoin readerZoneJoin) {
        getWriteLock(rwLock);
        try {
            ReaderCacheData data = getCacheData(readerUuid);
            if (data == null) {
                data = new ReaderCacheData(readerZoneJoin);
            } else {
                data.insertEntryZone(readerZoneJoin);
            }
            addMapEntry(readerUuid, data);
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static void deleteEntryZone(DbCache dbCache, BEntryReaderZoneJoin readerZoneJoin) {
        if (!dbCache.isRunningOnSupervisor()) {
            removeEntryZone((BUuid) readerZoneJoin.getReader().getId(), (BUuid) readerZoneJoin.getAccessZone().getId());
        }
    }

    /**
     * Finds every entry-zone join that references the zone and removes the zone's UUID from each
     * reader it names.
     */
    private static void removeReaderRecsEntryZone(DbCache dbCache, OrionSession session, BAccessZoneRec accessZone) {
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.select(BEntryReaderZoneJoin.ORION_TYPE, new PropertyValue(BEntryReaderZoneJoin.accessZone, BRef.make(accessZone)));
            while (cursor.next()) {
                BEntryReaderZoneJoin rec = (BEntryReaderZoneJoin) cursor.get();
                removeEntryZone((BUuid) rec.getReader().getId(), accessZone.getUuid());
            }
            cursor.close();
        }
    }

    /**
     * Uncached readers are skipped, and an entry left empty is dropped by addMapEntry.
     */
    private static void removeEntryZone(BUuid readerUuid, BUuid accessZoneUuid) {
        getWriteLock(rwLock);
        try {
            ReaderCacheData data = getCacheData(readerUuid);
            if (data != null) {
                data.deleteEntryZone(accessZoneUuid);
                addMapEntry(readerUuid, data);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static void insertExitZone(DbCache dbCache, BExitReaderZoneJoin readerZoneJoin) {
        if (!dbCache.isRunningOnSupervisor()) {
            insertExitZone((BUuid) readerZoneJoin.getReader().getId(), readerZoneJoin);
        }
    }

    /**
     * A missing entry is built from the join; an existing one has the exit zone added.
     */
    private static void insertExitZone(BUuid readerUuid, BExitReaderZoneJoin readerZoneJoin) {
        getWriteLock(rwLock);
        try {
            ReaderCacheData data = getCacheData(readerUuid);
            if (data == null) {
                data = new ReaderCacheData(readerZoneJoin);
            } else {
                data.insertExitZone(readerZoneJoin);
            }
            addMapEntry(readerUuid, data);
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static void deleteExitZone(DbCache dbCache, BExitReaderZoneJoin readerZoneJoin) {
        if (!dbCache.isRunningOnSupervisor()) {
            removeExitZone((BUuid) readerZoneJoin.getReader().getId(), (BUuid) readerZoneJoin.getAccessZone().getId());
        }
    }

    /**
     * Finds every exit-zone join that references the zone and removes the zone's UUID from each
     * reader it names.
     */
    private static void removeReaderRecsExitZone(DbCache dbCache, OrionSession session, BAccessZoneRec accessZone) {
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.select(BExitReaderZoneJoin.ORION_TYPE, new PropertyValue(BExitReaderZoneJoin.accessZone, BRef.make(accessZone)));
            while (cursor.next()) {
                BExitReaderZoneJoin rec = (BExitReaderZoneJoin) cursor.get();
                removeExitZone((BUuid) rec.getReader().getId(), accessZone.getUuid());
            }
            cursor.close();
        }
    }

    /**
     * Uncached readers are skipped, and an entry left empty is dropped by addMapEntry.
     */
    private static void removeExitZone(BUuid readerUuid, BUuid accessZoneUuid) {
        getWriteLock(rwLock);
        try {
            ReaderCacheData data = getCacheData(readerUuid);
            if (data != null) {
                data.deleteExitZone(accessZoneUuid);
                addMapEntry(readerUuid, data);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    /**
     * A null UUID or an uncached reader gives null. Otherwise the UUID is passed on to the entry's
     * own getReader.
     */
    public static BAccReaderRec getReader(DbCache dbCache, BUuid readerUuid) {
        ReaderCacheData data = getCacheData(readerUuid);
        if (data == null) {
            return null;
        } else {
            return data.getReader(readerUuid);
        }
    }

    /**
     * Returns the shared zero-length array when the reader is not cached.
     */
    public static BUuid[] getAccessRightUuids(DbCache dbCache, BUuid readerUuid) {
        ReaderCacheData data = getCacheData(readerUuid);
        if (data == null) {
            return EMPTY_BUUID_ARRAY;
        } else {
            return data.getAccessRightUuids();
        }
    }

    /**
     * Each UUID is resolved through dbCache.getAccessRightData, and UUIDs that resolve to null are
     * skipped. For example, three cached UUIDs with one unresolved give a two-element array. The
     * Array is created with the element class, so trim yields a BAccessRightData[] sized to the
     * elements added.
     */
    public static BAccessRightData[] getAccessRights(DbCache dbCache, BUuid readerUuid) {
        BUuid[] accessRightUuids = getAccessRightUuids(dbCache, readerUuid);
        if (accessRightUuids.length == 0) {
            return EMPTY_ACCESS_RIGHT_DATA_ARRAY;
        }
        Array arr = new Array(BAccessRightData.class);
        for (int i = 0; i < accessRightUuids.length; i++) {
            BAccessRightData accessRightData = dbCache.getAccessRightData(accessRightUuids[i]);
            if (accessRightData != null) {
                arr.add(accessRightData);
            }
        }
        return (BAccessRightData[]) arr.trim();
    }

    /**
     * Returns false for a null or uncached reader.
     */
    public static boolean containsAccessRight(BUuid readerUuid, BUuid accessRightUuid) {
        ReaderCacheData data = getCacheData(readerUuid);
        if (data == null) {
            return false;
        } else {
            return data.containsAccessRight(accessRightUuid);
        }
    }

    public static BUuid[] getEntryZoneUuids(DbCache dbCache, BUuid readerUuid) {
        ReaderCacheData data = getCacheData(readerUuid);
        if (data == null) {
            return EMPTY_BUUID_ARRAY;
        } else {
            return data.getEntryZoneUuids();
        }
    }

    /**
     * Zones are resolved through dbCache.getAccessZone, and zones that are not found are skipped,
     * so the result can be shorter than the UUID list.
     */
    public static BAccessZoneRec[] getEntryZones(DbCache dbCache, BUuid readerUuid) {
        BUuid[] zoneUuids = getEntryZoneUuids(dbCache, readerUuid);
        if (zoneUuids.length == 0) {
            return EMPTY_ACCESS_ZONE_ARRAY;
        }
        Array arr = new Array(BAccessZoneRec.class);
        for (int i = 0; i < zoneUuids.length; i++) {
            BAccessZoneRec accessZone = dbCache.getAccessZone(zoneUuids[i]);
            if (accessZone != null) {
                arr.add(accessZone);
            }
        }
        return (BAccessZoneRec[]) arr.trim();
    }

    /**
     * Returns false for a null or uncached reader.
     */
    public static boolean containsEntryZone(BUuid readerUuid, BUuid accessZoneUuid) {
        ReaderCacheData data = getCacheData(readerUuid);
        if (data == null) {
            return false;
        } else {
            return data.containsEntryZone(accessZoneUuid);
        }
    }

    public static BUuid[] getExitZoneUuids(DbCache dbCache, BUuid readerUuid) {
        ReaderCacheData data = getCacheData(readerUuid);
        if (data == null) {
            return EMPTY_BUUID_ARRAY;
        } else {
            return data.getExitZoneUuids();
        }
    }

    /**
     * Zones are resolved through dbCache.getAccessZone, and zones that are not found are skipped,
     * so the result can be shorter than the UUID list.
     */
    public static BAccessZoneRec[] getExitZones(DbCache dbCache, BUuid readerUuid) {
        BUuid[] zoneUuids = getExitZoneUuids(dbCache, readerUuid);
        if (zoneUuids.length == 0) {
            return EMPTY_ACCESS_ZONE_ARRAY;
        }
        Array arr = new Array(BAccessZoneRec.class);
        for (int i = 0; i < zoneUuids.length; i++) {
            BAccessZoneRec accessZone = dbCache.getAccessZone(zoneUuids[i]);
            if (accessZone != null) {
                arr.add(accessZone);
            }
        }
        return (BAccessZoneRec[]) arr.trim();
    }

    /**
     * Returns false for a null or uncached reader.
     */
    public static boolean containsExitZone(BUuid readerUuid, BUuid accessZoneUuid) {
        ReaderCacheData data = getCacheData(readerUuid);
        if (data == null) {
            return false;
        } else {
            return data.containsExitZone(accessZoneUuid);
        }
    }

    /**
     * A null key returns before any locking. Callers outside the class use this, and so do the
     * insert and remove methods while they hold the write lock; a thread holding the write lock of
     * a ReentrantReadWriteLock may also take its read lock.
     */
    public static ReaderCacheData getCacheData(BUuid readerUuid) {
        if (readerUuid == null)
            return null;
        getReadLock(rwLock);
        try {
            return (ReaderCacheData) readersMap.get(readerUuid);
        } finally {
            releaseReadLock(rwLock);
        }
    }

    // Readers whose data has become empty are dropped from the map.
    private static void addMapEntry(BUuid key, ReaderCacheData data) {
        // Every caller in this class already holds the write lock, so this nests on the same lock.
        getWriteLock(rwLock);
        try {
            if (!data.isEmpty()) {
                readersMap.put(key, data);
            } else {
                removeReader(key);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    /**
     * Counts cached readers, not the rights or zones attached to them.
     */
    public static int getSize() {
        getReadLock(rwLock);
        try {
            return readersMap.size();
        } finally {
            releaseReadLock(rwLock);
        }
    }

    /**
     * Writes a diagnostic dump to standard output under the read lock, so writers wait until it
     * ends. The early return on an empty map still releases the lock through finally.
     */
    public static void printMap() {
        getReadLock(rwLock);
        try {
            System.out.println("Reader: " + readersMap.size() + " Record(s)");
            Set set = readersMap.entrySet();
            if (set.isEmpty()) {
                System.out.println("  <empty>\n");
                return;
            }
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                Map.Entry me = (Map.Entry) iterator.next();
                BUuid readerUuid = (BUuid) me.getKey();
                System.out.println("  Reader: " + readerUuid.toString());
                ReaderCacheData data = (ReaderCacheData) me.getValue();
                System.out.println("    Name: " + data.getReaderName());
                data.printMap();
            }
            System.out.println("");
        } finally {
            releaseReadLock(rwLock);
        }
    }

    private static final BAccessRightData[] EMPTY_ACCESS_RIGHT_DATA_ARRAY = new BAccessRightData[0];

    private static final BAccessZoneRec[] EMPTY_ACCESS_ZONE_ARRAY = new BAccessZoneRec[0];

    private static final BUuid[] EMPTY_BUUID_ARRAY = new BUuid[0];

    /**
     * The single lock that guards readersMap; every access to the map in this class goes through
     * it.
     */
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    /**
     * Raw map from reader BUuid to ReaderCacheData. HashMap is not synchronised, so the lock is
     * what makes concurrent use possible.
     */
    private static Map readersMap = new HashMap();
}
