/*
 * Keeps an in-memory map from integration UUID to an integer integration ID, filled by scanning
 * every BNiagaraIntegrationID record and then kept in step through the insert, update and delete
 * calls. One static read/write lock guards the static map: lookups take the read lock, changes the
 * write lock. The insert path already holds the write lock when it calls getCacheData and
 * addMapEntry, which lock again, so it relies on the lock being reentrant. On the supervisor the
 * public mutators do nothing, so the map stays empty there and lookups return 0.
 */
package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BNiagaraIntegrationID;
import com.norderio.entsec.access.util.dbCache.data.NiagaraIntegrationIdCacheData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.util.BUuid;

public abstract class NiagaraIntegrationIdCache extends AbstractCache {
    
    public static void initNiagaraIntegrationIds(DbCache dbCache, OrionSession session) {
        // Be sure to acquire a write lock for the initialization so that
        // entries won't be accessed/modified from other threads during initialization.
        getWriteLock(rwLock);
        // The write lock is released before the scan below, so each record's insert locks on its
        // own, and readers can see a partly refilled map until the scan ends.
        try {
            niagaraIntegrationIdsMap.clear();
        } finally {
            releaseWriteLock(rwLock);
        }
        
        // Nothing is cached at the distributed supervisor's station.
        if (!dbCache.isRunningOnSupervisor()) {
            // On the supervisor the scan is skipped, so the map is left empty after the clear
            // above.
            OrionCursor cursor = session.scan(BNiagaraIntegrationID.ORION_TYPE);
            while (cursor.next()) {
                BNiagaraIntegrationID rec = (BNiagaraIntegrationID)cursor.get();
                insertNiagaraIntegrationId(dbCache, rec);
            }
            cursor.close();
        }
    }
    
    public static void insertNiagaraIntegrationId(DbCache dbCache, BNiagaraIntegrationID rec) {
        if (!dbCache.isRunningOnSupervisor()) {
            insertNiagaraIntegrationId(rec.getIntegrationUuid(), rec.getIntegrationId());
        }
    }

    private static void insertNiagaraIntegrationId(BUuid niagaraIntegrationUuid, int integrationId) {
        getWriteLock(rwLock);
        try {
            // An existing entry is changed in place and put back, and otherwise a new one is made;
            // taking the read lock inside getCacheData while holding the write lock works because
            // a ReentrantReadWriteLock lets the writer also read.
            NiagaraIntegrationIdCacheData data = getCacheData(niagaraIntegrationUuid);
            if (data == null) {
                data = new NiagaraIntegrationIdCacheData(integrationId);
            } else {
                data.setNiagaraIntegrationId(integrationId);
            }
            
            // addMapEntry removes the key rather than storing data that reports isEmpty, so an
            // insert can end up as a removal.
            addMapEntry(niagaraIntegrationUuid, data);
        } finally {
            releaseWriteLock(rwLock);
        }
    }
    
    public static void updateNiagaraIntegrationId(DbCache dbCache, BNiagaraIntegrationID rec) {
        if (!dbCache.isRunningOnSupervisor()) {
            // Update is just insert, because insert overwrites whatever entry the UUID already
            // has.
            insertNiagaraIntegrationId(dbCache, rec);
        }
    }
    
    public static void deleteNiagaraIntegrationId(DbCache dbCache, BNiagaraIntegrationID rec) {
        if (!dbCache.isRunningOnSupervisor()) {
            removeNiagaraIntegrationId(rec.getIntegrationUuid());
        }
    }

    private static void removeNiagaraIntegrationId(BUuid key) {
        getWriteLock(rwLock);
        try {
            niagaraIntegrationIdsMap.remove(key);
        } finally {
            releaseWriteLock(rwLock);
        }
    }
    
    /**
     * A null UUID also gives 0, and so does every lookup on the supervisor, where nothing is
     * cached; a stored ID of 0 cannot be told apart from a missing one.
     */
    public static int getIntegrationId(DbCache dbCache, BUuid integrationUuid) {
        // Returns 0 when the uuid is not in the cache.
        if (integrationUuid == null) {
            return 0;
        }
        
        NiagaraIntegrationIdCacheData cacheData = getCacheData(integrationUuid);
        if (cacheData == null) {
            return 0;
        }
        
        return cacheData.getNiagaraIntegrationId();
    }
    
    private static NiagaraIntegrationIdCacheData getCacheData(BUuid integrationUuid) {
        if (integrationUuid == null) {
    		return null;
    	}
    	getReadLock(rwLock);
        try {
            return ((NiagaraIntegrationIdCacheData)niagaraIntegrationIdsMap.get(integrationUuid));
        } finally {
            releaseReadLock(rwLock);
        }
    }

    private static void addMapEntry(BUuid key, NiagaraIntegrationIdCacheData data) {
        getWriteLock(rwLock);
        try {
            if (!data.isEmpty()) {
                niagaraIntegrationIdsMap.put(key, data);
            } else {
                // The remove takes the write lock a second time, which the reentrant lock allows.
                removeNiagaraIntegrationId(key);
            }
        } finally {
            releaseWriteLock(rwLock);
        }
    }

    public static int getSize() {
        getReadLock(rwLock);
        try {
            return niagaraIntegrationIdsMap.size();
        } finally {
            releaseReadLock(rwLock);
        }
    }
    
    public static void printMap() {
        getReadLock(rwLock);
        try {
            System.out.println("Niagara Integration ID Cache: " + niagaraIntegrationIdsMap.size() + " Record(s)");
            Set set = niagaraIntegrationIdsMap.entrySet();
            // This early return still runs the finally block, so the read lock is released.
            if (set.isEmpty()) {System.out.println("  <empty>\n"); return;}
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry me = (Map.Entry)iterator.next();
                BUuid key = (BUuid)(me.getKey());
                System.out.println("  Integration Uuid: " + key.toString());
                NiagaraIntegrationIdCacheData data = (NiagaraIntegrationIdCacheData)me.getValue();
                int value = data.getNiagaraIntegrationId();
                System.out.println("    Integration ID: " + value);
            }
            System.out.println("");
        } finally {
            releaseReadLock(rwLock);
        }
    }
    
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock(); // access to the map
    private static Map niagaraIntegrationIdsMap = new HashMap();
        
}
