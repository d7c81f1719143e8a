/*
 * Keeps an in-memory index of badge records read from the Orion database, keyed either by badge id
 * or by a key built from the credential, plus a reverse index from each credential to the keys
 * that carry it. Records arrive through a full scan, a per-owner select, or single inserts and
 * updates, and each one passes through the private insertBadge, which picks its key from the
 * Wiegand format's validation bits and then stores or drops its cache data. Three static maps are
 * shared: an access-ordered badge map that evicts its least recently used entry once it exceeds
 * the configured maximum, a credential map guarded by a second lock, and a map from badge id to
 * credential-derived key that update and delete use to find entries. Every public mutator returns
 * early when DbCache reports it is running on the supervisor. Where both locks are held at once,
 * the badge lock is always taken before the credential lock.
 */
package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BValidationBits;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.entsec.access.util.dbCache.data.BThreatLevelBadgeJoinData;
import com.norderio.entsec.access.util.dbCache.data.BadgeCacheData;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.sys.BString;
import javax.baja.util.BUuid;

/**
 * Holds only static state and methods; the lock helpers are inherited from AbstractCache.
 */
public abstract class BadgeCache extends AbstractCache
{
	/**
	 * Prefix of a credential-derived key; insertBadge tests for it to decide whether to record the
	 * badge id mapping.
	 */
	public static final String CREDENTIAL_ONLY_HEADER = "Z";
	/**
	 * Separates the credential from the facility code inside a credential-and-facility key.
	 */
	public static final String FACILITY_CODE_HEADER = "Y";
	
	/**
	 * Both maps are cleared even on the supervisor, so a supervisor is left with empty maps;
	 * elsewhere every badge row is then scanned and inserted.
	 */
	public static void initBadges(DbCache dbCache, OrionSession session)
	{
		//Always remove existing entries
		getWriteLock(badgesRWLock);
		try
		{
			badgesMap.clear();
		}
		finally
		{
			releaseWriteLock(badgesRWLock);
		}
		
		getWriteLock(credentialsRWLock);
		try
		{
			badgeCredentialsMap.clear();
		}
		finally
		{
			releaseWriteLock(credentialsRWLock);
		}
		
		//Bail out if we are running on the supervisor
		if(dbCache.isRunningOnSupervisor())
			return;
		
		 //Create cursor
		OrionCursor cursor = session.scan(BBadge.ORION_TYPE);
		
		//Read all the data
		while(cursor.next())
		{
			BBadge rec = (BBadge)(cursor.get());
			
			//Insert into map
			insertBadge(dbCache, rec);
		}

		//Close the cursor
		cursor.close();		
	}
	
	/**
	 * Adds or refreshes only the given owner's badges, matched by a reference to the owner,
	 * without clearing anything first.
	 */
	public static void initBadges(DbCache dbCache, BPerson owner, OrionSession session)
	{
		//Bail out if we are running on the supervisor
		if(dbCache.isRunningOnSupervisor())
			return;
		
		 //Create cursor
		OrionCursor cursor = 
			session.select(BBadge.ORION_TYPE, new PropertyValue(BBadge.owner, BRef.make(owner)));
		
		//Read all the data
		while(cursor.next())
		{
			BBadge rec = (BBadge)(cursor.get());
			
			//Insert into map
			insertBadge(dbCache, rec);
		}		

		//Close the cursor
		cursor.close();	
	}
	
	public static void insertBadge(DbCache dbCache, BBadge rec)
	{
		//Bail out if we are running on the supervisor
		if(dbCache.isRunningOnSupervisor())
			return;
		
		// The format is resolved from the UUID in the badge's format reference; if DbCache returns
		// null, the private overload drops the badge.
		insertBadge(rec.getBadgeId(), 
					rec, 
					dbCache.getWiegandFormat((BUuid)rec.getWiegandFormat().getId()));
	}
	
	/**
	 * Keys are chosen as follows: credential-only formats use "Z" + credential (credential 12345
	 * gives "Z12345"), credential-and-facility formats use "Z12345Y7" for facility 7, and any
	 * other format keeps the raw badge id. An empty or null badge id or a missing format leaves
	 * the cache untouched.
	 */
	private static void insertBadge(String id, BBadge rec, BWiegandFormat wiegandFormat)
	{
		String badgeId = id;
			
		if(badgeId == null || badgeId.length() == 0)
			return;
		
		if(wiegandFormat == null)
			return;
		
		//Create map key
		if(wiegandFormat.getValidationBits().equals(BValidationBits.credentialOnly))
			badgeId = CREDENTIAL_ONLY_HEADER + rec.getCredential();
		else if(wiegandFormat.getValidationBits().equals(BValidationBits.credentialAndFacilityCode))
			badgeId = CREDENTIAL_ONLY_HEADER + 
					rec.getCredential() + 
					FACILITY_CODE_HEADER + 
					rec.getFacilityCode();
				
		getWriteLock(badgesRWLock);
		try
		{
			//Get existing entry
			BadgeCacheData data = getCacheData(badgeId);
			
			//Make a new record if no entry exists
			if(data == null)
				data = BadgeCacheData.make(rec);
			else
				data.setData(rec);
			
			//Update with data
			addMapEntry(badgeId , data);
			
			// The test is on the key's prefix, so a raw badge id that itself begins with "Z" is
			// also recorded, mapped to itself.
			if(badgeId.startsWith(CREDENTIAL_ONLY_HEADER))
			{
				badgeIDMap.put(rec.getBadgeId(), badgeId);
			}
		}
		finally
		{
			releaseWriteLock(badgesRWLock);
		}
	}
	
	public static void updateBadge(DbCache dbCache, BBadge rec)
	{
		//Bail out if we are running on the supervisor
		if(dbCache.isRunningOnSupervisor())
			return;
		
		//Drop the entry cached under the previous key and credential
		getWriteLock(badgesRWLock);
		try
		{
			// Falls back to the raw badge id when no credential-derived key was recorded.
			String oldKey = (String)badgeIDMap.get(rec.getBadgeId());
			if(oldKey == null)
				oldKey = rec.getBadgeId();
			BadgeCacheData oldData = getCacheData(oldKey);
			// The credential comes from the cached data rather than from rec, so the index entry
			// for the old credential is cleared even when the record's credential has changed.
			if(oldData != null)
				removeBadge(oldKey, oldData.getCredential());
		}
		finally
		{
			releaseWriteLock(badgesRWLock);
		}
		
		insertBadge(dbCache, rec);		
	}
	
	public static void deleteBadge(DbCache dbCache, BBadge rec)
	{
		//Bail out if we are running on the supervisor
		if(dbCache.isRunningOnSupervisor())
			return;
		
		// removeBadge resolves a raw badge id to its credential-derived key through badgeIDMap
		// when no entry sits under the id itself.
		removeBadge(rec.getBadgeId(), rec.getCredential());
		//Is there a ThreatLevelBadgeJoin
		BThreatLevelBadgeJoinData data = ThreatLevelBadgeJoinCache.getThreatLevelBadgeJoinData(BString.make(rec.getBadgeId()));
		//remove the ThreatLevelBadgeJoin
		if(data != null)
			ThreatLevelBadgeJoinCache.deleteThreatLevelBadgeJoin(dbCache, BString.make(rec.getBadgeId()));
	}
	
	/**
	 * Both lookups run under the badge write lock because get reorders the access-ordered map.
	 */
	private static void removeBadge(String key, 
									String credential)
	{
		getWriteLock(badgesRWLock);
		try
		{		
			if(badgesMap.get(key) != null)
			{				
				badgesMap.remove(key);
			}else{
				//if we have no badges associated with the key, key = badgeid
				String badgeIDKey = (String)badgeIDMap.get(key);
				
				// If badgeIDMap has no mapping the key is null, and removing a null key from the
				// map does nothing.
				badgesMap.remove(badgeIDKey);
			}
			
			//Remove redundant map entries
			badgesMap.remove(key);
			removeBadgeCredential(key, credential);
		}
		finally
		{
			releaseWriteLock(badgesRWLock);
		}
		
	}
	
	/**
	 * The vector stored in the map is changed in place, so the put matters only for a new vector;
	 * a key already listed for the credential is not added twice.
	 */
	private static void insertBadgeCredential(String badgeId,
											  String credential)
	{
		getWriteLock(credentialsRWLock);
		try
		{		
			Vector vector = getBadgeCredential(credential);
			
			if(vector == null)
				vector = new Vector();
			else	//Bail out if a badgeId for this credential already exists
				if(badgeCredentialBadgeIdExists(vector, badgeId))
					return;
			
			vector.add(badgeId);
			badgeCredentialsMap.put(credential , vector);
		}
		finally
		{
			releaseWriteLock(credentialsRWLock);
		}
	}
		
	private static void removeBadgeCredential(String badgeId,
											  String credential)
	{
		getWriteLock(credentialsRWLock);
		try
		{		
			Vector vector = getBadgeCredential(credential);

			// With one entry or none, the whole credential is dropped without checking which key
			// that entry holds.
			if(vector != null && vector.size() > 1)
				removeBadgeCredential(vector, badgeId);
			else
				badgeCredentialsMap.remove(credential);
		}
		finally
		{
			releaseWriteLock(credentialsRWLock);
		}
	}
	
	/**
	 * Removes only the first matching key; the write lock is already held by the caller and is
	 * taken again reentrantly.
	 */
	private static void removeBadgeCredential(Vector vector, String badgeId)
	{
		getWriteLock(credentialsRWLock);
		try
		{					
			for(Iterator it = vector.iterator(); it.hasNext();)
			{
				String value = (String)it.next();
				
				if(value.equals(badgeId))
				{
					it.remove();
					return;
				}
			}
		}
		finally
		{
			releaseWriteLock(credentialsRWLock);
		}
	}

	/**
	 * Returns the live vector held in the map, not a copy.
	 */
	private static Vector getBadgeCredential(String key)
	{
		getReadLock(credentialsRWLock);
		try
		{		
			return (Vector)badgeCredentialsMap.get(key);
		}
		finally
		{
			releaseReadLock(credentialsRWLock);
		}
	}
	
	/**
	 * Looks up each key with getBadge, which moves it to most recently used; keys whose entries
	 * have already been evicted or removed are skipped, so the result can be shorter than the
	 * credential's list.
	 */
	public static BBadge[] getBadgesFromCredential(DbCache dbCache, String credential)
	{
		Vector vector;
		getReadLock(credentialsRWLock);
		try
		{		
			vector = getBadgeCredential(credential);
			
			if(vector == null || vector.isEmpty())
				return EMPTY_BADGE_ARRAY;
			
			//Copy the badge ids so badges are read after the credential lock is released
			vector = new Vector(vector);
		}
		finally
		{
			releaseReadLock(credentialsRWLock);
		}
		
		//Set up return array
		Array arr = new Array(BBadge.class);
		
		//Iterate through the vector adding the badge to the array
		Enumeration e = vector.elements();
		while(e.hasMoreElements())
		{
			BBadge badge = getBadge(dbCache, (String)(e.nextElement()));
			//Add it to the array
			if(badge != null)
				arr.add(badge);
		}
	
		return (BBadge[]) arr.trim();
	}
	
	/**
	 * Linear scan comparing keys with equals.
	 */
	private static boolean badgeCredentialBadgeIdExists(Vector vector, String badgeId)
	{
		getReadLock(credentialsRWLock);
		try
		{		
			if(vector == null || vector.isEmpty())
				return false;
			
			//Enumerate through the vector
			for(Enumeration e = vector.elements(); e.hasMoreElements();)
			{
				String id = (String)(e.nextElement());

				if(id.equals(badgeId))
				{
					return true;
				}
			}
			
			return false;
		}
		finally
		{
			releaseReadLock(credentialsRWLock);
		}	
	}
	
	/**
	 * Iterating a LinkedHashMap's entry set does not change its access order, so the read lock is
	 * enough here.
	 */
	public static BBadge[] getBadges()
	{
		getReadLock(badgesRWLock);
		try
		{		
			Set set = badgesMap.entrySet();

			if(set == null || set.isEmpty())
				return EMPTY_BADGE_ARRAY;
			
			//Set up return array
			Array arr = new Array(BBadge.class);

			//Iterate through the entry set adding the badge to the array
			for (Iterator it = set.iterator(); it.hasNext();) {
				Map.Entry me = (Map.Entry) it.next();
				BadgeCacheData data = (BadgeCacheData)me.getValue();
				
				if(data != null)
				{
					BBadge badge = data.getBadge();
					if(badge != null)
						arr.add(badge);
				}
			}

			return (BBadge[]) arr.trim();
		}
		finally
		{
			releaseReadLock(badgesRWLock);
		}

	} 

	/**
	 * Returns the cache data objects themselves, in least-to-most recently used order.
	 */
	public static BadgeCacheData[] getBadgeDataArr()
	{
		getReadLock(badgesRWLock);
		try
		{			
			Set set = badgesMap.entrySet();

			if(set == null || set.isEmpty())
				return EMPTY_BADGE_DATA_ARRAY;
			
			//Set up return array
			Array arr = new Array(BadgeCacheData.class);

			//Iterate through the entry set adding the badge to the array
			for (Iterator it = set.iterator(); it.hasNext();) {
				Map.Entry me = (Map.Entry) it.next();
				BadgeCacheData data = (BadgeCacheData)me.getValue();
				
				if(data != null)
					arr.add(data);
			}

			return (BadgeCacheData[]) arr.trim();
		}
		finally
		{
			releaseReadLock(badgesRWLock);
		}

	} 	
	
	/**
	 * Expects the map key, which is the credential-derived key for credential formats; a hit also
	 * marks the entry most recently used.
	 */
	public static BBadge getBadge(DbCache dbCache, String badgeId)
	{		
		BadgeCacheData cacheData = getCacheData(badgeId);
		if(cacheData == null)
			return null;
		else
			return cacheData.getBadge();
	}
	
	private static BadgeCacheData getCacheData(String badgeId)
	{
		if(badgeId == null || badgeId.length() == 0)
			return null;
				
		// get() reorders the access-ordered map, so it needs the write lock
		getWriteLock(badgesRWLock);
		
		try
		{
			//Get the cache data
			return ((BadgeCacheData)(badgesMap.get(badgeId)));
		}
		finally
		{
			releaseWriteLock(badgesRWLock);
		}
	}
		
	/**
	 * Data that reports itself empty is removed under the same key instead of stored.
	 */
	private static void addMapEntry(String key, BadgeCacheData data)
	{
		if(data == null)
			return;
					
		getWriteLock(badgesRWLock);
		
		try
		{
			if(data.isEmpty() == false)
			{
				badgesMap.put(key , data);
	
				//Add to credential hash
				insertBadgeCredential(key, data.getCredential());
			}else
			{
				//Remove from map
				removeBadge(key, data.getCredential());
			}
		}
		finally
		{
			releaseWriteLock(badgesRWLock);
		}
	}
	
	public static int getSize()
	{
		getReadLock(badgesRWLock);
		try
		{
			return badgesMap.size();
		}
		finally
		{
			releaseReadLock(badgesRWLock);
		}
	}
	
	public static void printMap()
	{
		getReadLock(badgesRWLock);
		try
		{
			// A max of -1 means no limit.
			System.out.println("Badge Cache: " + badgesMap.size() + " Record(s). Max cache size: " + max_cache_size);
			
			Set set = badgesMap.entrySet();

			if(set == null || set.isEmpty())
			{
				System.out.println("  <empty>\n");
				// Returning here also skips printing the credential section.
				return;
			}
			
			for (Iterator it = set.iterator(); it.hasNext();) {
				Map.Entry me = (Map.Entry) it.next();
				
				String key = (String) me.getKey();
				System.out.println("  Badge ID: " + key);
				BadgeCacheData data = (BadgeCacheData)me.getValue();
				BBadge badge = data.getBadge();
				System.out.println("    Db Badge Id: " + badge.getBadgeId());
				System.out.println("    Credential: " + badge.getCredential());
				if(badge.getOwner().getId() instanceof BUuid)
					System.out.println("    Owner: " +  ((BUuid)badge.getOwner().getId()).toString());
				else
					System.out.println("    Owner: <empty>");
			}

			System.out.println("");
		}
		finally
		{
			releaseReadLock(badgesRWLock);
		}

		getReadLock(credentialsRWLock);
		try
		{
			System.out.println("Badge Cache (Credentials): " + badgeCredentialsMap.size() + " Record(s)");
			
			Set set = badgeCredentialsMap.entrySet();

			if(set == null || set.isEmpty())
			{
				System.out.println("  <empty>\n");
				return;
			}
			
			for (Iterator it = set.iterator(); it.hasNext();) {
				Map.Entry me = (Map.Entry) it.next();
				
				String key = (String) me.getKey();
				System.out.println("  Credential: " + key);
				Vector vector = (Vector)me.getValue();
				
				for(Iterator vIt = vector.iterator(); vIt.hasNext();)
				{
					String data = (String)vIt.next();
					System.out.println("    Badge ID: " + data);
				}
			}

			System.out.println("");
		}
		finally
		{
			releaseReadLock(credentialsRWLock);
		}		
	}
	
	/**
	 * LRU map: the eldest entry is the least recently accessed one because the map is built with
	 * access ordering.
	 */
	private static class LinkedBadgeMap extends LinkedHashMap
	{
		private static final long serialVersionUID = 1L;

		protected LinkedBadgeMap(int initialCapacity, float loadFactor, boolean accessOrder) 
		{
			super(initialCapacity, loadFactor, accessOrder);
		}
		
		/**
		 * Called by LinkedHashMap after each put, while insertBadge already holds the badge write
		 * lock. For example, with a max of 2, a third put makes size 3, which is greater than 2,
		 * so the eldest key's credential index entry is cleared and true tells the map to drop
		 * that entry.
		 */
		protected boolean removeEldestEntry(Map.Entry eldest)
		{
			getWriteLock(badgesRWLock);
			try
			{
				if(max_cache_size == -1 || size() <= max_cache_size)
					return false;
				else
				{
					BadgeCacheData data = (BadgeCacheData)eldest.getValue();

					removeBadgeCredential((String)eldest.getKey(), data.getCredential());
					return true;
				}
			}
			finally
			{
				releaseWriteLock(badgesRWLock);
			}
		}
	}
    
	public static int getMaxCacheSize()
	{
		return max_cache_size;
	}
	
	/**
	 * Shrinking the limit evicts nothing right away; each later put removes at most one eldest
	 * entry.
	 */
	public static void setMaxCacheSize(int size)
	{
		max_cache_size = size;
	}	
    
	private final static BBadge [] EMPTY_BADGE_ARRAY = new BBadge [0];
	private final static BadgeCacheData [] EMPTY_BADGE_DATA_ARRAY = new BadgeCacheData [0];
	
	private final static int MAP_INITIAL_CAPACITY = 16;
    private final static float MAP_LOAD_FACTOR = 0.75f;
    private final static boolean MAP_ACCESS_ORDER = true;
        
    /**
     * -1 disables eviction.
     */
    private static int max_cache_size = -1;
    
    private static ReentrantReadWriteLock badgesRWLock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock credentialsRWLock = new ReentrantReadWriteLock();
    
    /**
     * Maps each badge key to its BadgeCacheData.
     */
    private static Map badgesMap = new BadgeCache.LinkedBadgeMap(MAP_INITIAL_CAPACITY, MAP_LOAD_FACTOR, MAP_ACCESS_ORDER);
    /**
     * Maps each credential to a Vector of badge keys sharing it; guarded by credentialsRWLock.
     */
    private static Map badgeCredentialsMap = new HashMap();
    
    /**
     * Maps a badge id to its credential-derived key; it is written only while the badge write lock
     * is held.
     */
    private static Map badgeIDMap = new HashMap();
}
