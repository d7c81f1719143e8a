/*
 * Caches, per schedule record UUID, the display path of the schedule that the record names.
 * getSchedule can then resolve the schedule component without reading the record again.
 * initScheduleRecs clears the map and, off the supervisor, scans every BScheduleRec through
 * insertScheduleRec; later record edits use the same insert and delete methods. All map access is
 * guarded by one ReentrantReadWriteLock.
 */
package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.util.dbCache.data.ScheduleRecCacheData;
import com.norderio.entsec.orionTools.BScheduleRec;
import com.norderio.entsec.orionTools.MappingSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.naming.BOrd;
import javax.baja.schedule.BBooleanSchedule;
import javax.baja.util.BUuid;

public abstract class ScheduleRecCache extends AbstractCache {

    /**
     * The map is cleared even on the supervisor, so there the cache stays empty and getSchedule
     * returns null.
     */
    public static void initScheduleRecs(DbCache dbCache, OrionSession session) {
        getWriteLock(rwLock);
        try {
            scheduleRecsMap.clear();
        } finally {
            releaseWriteLock(rwLock);
        }
        if (!dbCache.isRunningOnSupervisor()) {
            OrionCursor cursor = session.scan(BScheduleRec.ORION_TYPE);
            while (cursor.next()) {
                BScheduleRec rec = (BScheduleRec) cursor.get();
                insertScheduleRec(dbCache, rec);
            }
            cursor.close();
        }
    }

    public static void insertScheduleRec(DbCache dbCache, BScheduleRec rec) {
        if (!dbCache.isRunningOnSupervisor()) {
            insertScheduleRec(rec.getUuid(), rec.getScheduleDisplayPath());
        }
    }

    /**
     * An existing entry has its path replaced. addMapEntry then keeps or drops the entry by
     * isEmpty, so a path that leaves the data empty removes the record from the map.
     */
    private static void insertScheduleRec(BUuid scheduleRecUuid, String scheduleDisplayPath) {
        getWriteLock(rwLock);
        try {
            ScheduleRecCacheData data = getCacheData(scheduleRecUuid);
            if (data == null) {
                data = new ScheduleRecCacheData(scheduleDisplayPath);
            } else {
                data.setScheduleDisplayPath(scheduleDisplayPath);
            }
            addMapEntry(scheduleRecUuid, data);
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    /**
     * Goes through the insert path, so updating an uncached record adds it.
     */
    public static void updateScheduleRec(DbCache dbCache, BScheduleRec rec) {
        if (!dbCache.isRunningOnSupervisor()) {
            insertScheduleRec(dbCache, rec);
        }
    }

    public static void deleteScheduleRec(DbCache dbCache, BScheduleRec rec) {
        if (!dbCache.isRunningOnSupervisor()) {
            removeScheduleRec(rec.getUuid());
        }
    }

    private static void removeScheduleRec(BUuid key) {
        getWriteLock(rwLock);
        try {
            scheduleRecsMap.remove(key);
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    /**
     * Returns null for a null UUID, an uncached record, or a null or empty path. The path is
     * converted to a slot ord and appended to the station ord, then resolved. The result is cast
     * to BBooleanSchedule, so a target of another type raises ClassCastException.
     */
    public static BBooleanSchedule getSchedule(DbCache dbCache, BUuid scheduleRecUuid) {
        if (scheduleRecUuid == null) {
            return null;
        }
        ScheduleRecCacheData data = getCacheData(scheduleRecUuid);
        if (data == null) {
            return null;
        }
        String scheduleDisplayPath = data.getScheduleDisplayPath();
        if (scheduleDisplayPath == null || scheduleDisplayPath.length() <= 0) {
            return null;
        }
        BOrd scheduleOrd = BOrd.make(MappingSupport.STATION_ORD, BOrd.make(MappingSupport.displayPathToSlotOrd(scheduleDisplayPath)));
        return (BBooleanSchedule) scheduleOrd.get();
    }

    /**
     * A null key returns before any locking. insertScheduleRec calls this while it holds the write
     * lock, which may also take the read lock.
     */
    private static ScheduleRecCacheData getCacheData(BUuid scheduleRecUuid) {
        if (scheduleRecUuid == null)
            return null;
        getReadLock(rwLock);
        try {
            return (ScheduleRecCacheData) scheduleRecsMap.get(scheduleRecUuid);
        } finally {
            releaseReadLock(rwLock);
        }
    }

    // Schedule records whose data has become empty are dropped from the map.
    private static void addMapEntry(BUuid key, ScheduleRecCacheData data) {
        // The caller already holds the write lock, so this nests on the reentrant lock.
        getWriteLock(rwLock);
        try {
            if (!data.isEmpty()) {
                scheduleRecsMap.put(key, data);
            } else {
                removeScheduleRec(key);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static int getSize() {
        getReadLock(rwLock);
        try {
            return scheduleRecsMap.size();
        } finally {
            releaseReadLock(rwLock);
        }
    }

    public static void printMap() {
        getReadLock(rwLock);
        try {
            System.out.println("Schedule Record Cache: " + scheduleRecsMap.size() + " Record(s)");
            Set set = scheduleRecsMap.entrySet();
            if (set.isEmpty()) {
                System.out.println("  <empty>\n");
                return;
            }
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                Map.Entry me = (Map.Entry) iterator.next();
                BUuid key = (BUuid) me.getKey();
                System.out.println("  Schedule: " + key.toString());
                ScheduleRecCacheData data = (ScheduleRecCacheData) me.getValue();
                String value = data.getScheduleDisplayPath();
                System.out.println("    Display Path: " + value);
            }
            System.out.println("");
        } finally {
            releaseReadLock(rwLock);
        }
    }

    /**
     * Guards scheduleRecsMap.
     */
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    /**
     * Raw map from record BUuid to ScheduleRecCacheData; it is only touched under rwLock.
     */
    private static Map scheduleRecsMap = new HashMap();
}
