package com.norderio.entsec.access.util.dbCache;

import com.tridium.orion.BOrionDatabase;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.priv.model.BDynamicOrionObject;
import com.tridium.orion.sql.BSqlQuery;
import com.tridium.orion.sql.PropertyValue;
import com.tridium.orion.sql.SqlColumns;
import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BAccessZoneRec;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.access.orion.BPersonZoneJoin;
import com.norderio.entsec.access.orion.BSupervisorZoneJoin;
import com.norderio.entsec.access.util.dbCache.data.BAccessRightData;
import com.norderio.entsec.access.util.dbCache.data.BPersonData;
import com.norderio.entsec.access.util.dbCache.data.PersonAccessRightCacheData;
import com.norderio.entsec.access.util.dbCache.data.PersonCacheData;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.query.BProjection;
import javax.baja.query.util.Predicates;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.util.BUuid;

/*
 Person Data Cache Structure.

 personsMap is used for storing all person records.
*/
public abstract class PersonCache
        extends AbstractCache
{

      /**
       * Person cache map kept in access order, so it can evict the least recently used person once
       * max_cache_size is exceeded.
       */
      private static class LinkedPersonMap extends LinkedHashMap
      {
            
            private static final long serialVersionUID = 1L;
	  
            protected LinkedPersonMap ( int initialCapacity, 
                    		        float loadFactor,
                                        boolean accessOrder ) 
            {
                   super( initialCapacity, loadFactor, accessOrder );
            }

            /**
             * LinkedHashMap calls this after each put. Returning true drops the eldest entry,
             * which in access order is the least recently read or written person. At most one
             * entry goes per put.
             */
            protected boolean removeEldestEntry( Map.Entry eldest )
            {
            	// -1 means no limit, so nothing is ever evicted.
            	if ( max_cache_size == -1 )
            		return ( false );
            	else
            	{
            		// put is only reached from addMapEntry, which already holds the write lock.
            		// The reentrant read-write lock lets the thread holding the write lock take
            		// the read lock too.
            		getReadLock( rwLock );
			try
			{
				// Example: with max_cache_size 100, the put that makes the 101st entry evicts the
				// least recently used person, leaving 100.
				return ( size() > max_cache_size );
			}
			finally 
			{
				releaseReadLock( rwLock );
			}
            	}	
            }
      
      }
	  
      private static final BAccessRightData[] EMPTY_ACCESS_RIGHT_DATA_ARRAY = new BAccessRightData[0];
      private static final BAccessZoneRec[] EMPTY_ACCESS_ZONE_ARRAY = new BAccessZoneRec[0];
      private static final BPersonZoneJoin[] EMPTY_PERSON_ACCESS_ZONE_ARRAY = new BPersonZoneJoin[0];
      private static final BUuid[] EMPTY_BUUID_ARRAY = new BUuid[0];
      private static final Map.Entry[] EMPTY_MAP_ENTRY_ARRAY = new Map.Entry[0];
      
   private static final int MAP_INITIAL_CAPACITY = 16;
   private static final float MAP_LOAD_FACTOR = 0.75f;
   private static final boolean MAP_ACCESS_ORDER = true;
   
   /**
    * Maximum number of persons kept; -1 means unbounded. Read without rwLock by setMaxCacheSize
    * and getMaxCacheSize.
    */
   private static int max_cache_size = -1;
   /**
    * Guards personsMap. Several methods take the write lock and then call helpers that take it
    * again or take the read lock, which relies on the lock being reentrant.
    */
   private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
   /**
    * Keyed by person BUuid; the values are PersonCacheData. addMapEntry never stores an empty
    * value.
    */
   private static Map personsMap = new LinkedPersonMap( MAP_INITIAL_CAPACITY, MAP_LOAD_FACTOR, MAP_ACCESS_ORDER );
   
   /* 
      Initialize person data cache by adding person data into the personsMap from BPerson, BPersonAccJoin, 
      BPersonZoneJoin, BSupervisorZoneJoin objects in database.
   */
   public static void initPersons( DbCache dbCache, OrionSession session )
   {
	   getWriteLock( rwLock );
	   try 
	   {
		   // The lock is released before the database is read. Until the reload finishes, readers
		   // can see an empty or partly filled cache.
		   personsMap.clear();  //make sure map is cleared
	   }
	   finally 
	   {
		   releaseWriteLock( rwLock );
	   }
	   
	   // Every insert path in this class is skipped on a supervisor, so there the map stays empty
	   // after the clear above.
	   if ( !dbCache.isRunningOnSupervisor() )
	   {
		   /* Initialize person objects but do not read the pin and personCode values into memory. */
		   BSqlQuery personQuery = BSqlQuery.make( BPerson.ORION_TYPE );
		   // The projection leaves out pinNumber and personCode. Persons are therefore cached with
		   // pinKnown false, and getPerson with refreshPersonForPin loads the pin on demand.
		   BProjection projection = new BProjection();
		   projection.add( SqlColumns.make( BPerson.ORION_TYPE, BPerson.personId ) );
		   projection.add( SqlColumns.make( BPerson.ORION_TYPE, BPerson.firstName ) );
		   projection.add( SqlColumns.make( BPerson.ORION_TYPE, BPerson.lastName ) );
		   projection.add( SqlColumns.make( BPerson.ORION_TYPE, BPerson.supervisor ) );
		   projection.add( SqlColumns.make( BPerson.ORION_TYPE, BPerson.traceCard ) );
	
		   OrionCursor cursor = session.select( personQuery.select( projection ) );
		   BPerson person = null;
		   BDynamicOrionObject result = null;
		   
		   while ( cursor.next() )
		   {
			   result = (BDynamicOrionObject)cursor.get();
			   person = new BPerson();
			   BOrionDatabase orionDatabase = session.getOrionDatabase();
			   person.setPersonId( BUuid.make( result.get( orionDatabase.getColumnName( BPerson.ORION_TYPE, BPerson.personId ) ).toString() ) );
			   person.setFirstName( ( result.get( orionDatabase.getColumnName( BPerson.ORION_TYPE, BPerson.firstName ) ) ).toString() );
			   person.setLastName( ( result.get( orionDatabase.getColumnName( BPerson.ORION_TYPE, BPerson.lastName ) ) ).toString() );
			   person.setSupervisor( ( ( BBoolean )result.get( orionDatabase.getColumnName( BPerson.ORION_TYPE, BPerson.supervisor ) ) ).getBoolean() );
			   person.setTraceCard( ( ( BBoolean )result.get( orionDatabase.getColumnName( BPerson.ORION_TYPE, BPerson.traceCard ) ) ).getBoolean() );
			   // insertPerson uses pinKnown false here, which matches the pin not being selected.
			   insertPerson( dbCache, person ); 
		   }
		   cursor.close();
	   }
	   
	   // Persons are loaded first, so each join merges into an existing entry. A join for a person
	   // not yet cached still creates a new entry holding only that join's data.
	   initAccessRights( dbCache, session );
	   initPersonZones( dbCache, session );
	   initSupervisorZones( dbCache, session );
   }
	
   /*
	Reload person data cache from BPerson, BPersonAccJoin, BPersonZoneJoin, BSupervisorZoneJoin objects in database for a new person record.
	Return a BPerson object.
   */
   public static BPerson initPerson( DbCache dbCache, BUuid personUuid, OrionSession session )
   {
	  // Reads the full record. It is still inserted with pinKnown false below, so the cached pin
	  // is not treated as loaded. Returns null, caching nothing, if no such person exists.
	  BPerson person = ( BPerson ) session.read( BPerson.ORION_TYPE, new PropertyValue( BPerson.personId, personUuid ) );
	  if ( person == null )
	     return ( null );

	  if ( !dbCache.isRunningOnSupervisor() )
	     insertPerson( dbCache, person ); 
	  
	  // The join loaders run even on a supervisor, but each of them checks isRunningOnSupervisor
	  // itself and does nothing there.
	  initAccessRights( dbCache, person, session );
	  initPersonZones( dbCache, person, session );
	  initSupervisorZones( dbCache, person, session );
	  return ( person );
   }
   
   /*
     Cache the access rights of all persons from the BPersonAccJoin objects in database.
   */
   private static void initAccessRights( DbCache dbCache, OrionSession session )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {	   
		   OrionCursor cursor = session.scan( BPersonAccJoin.ORION_TYPE );
		   while ( cursor.next() )
		   {
			   BPersonAccJoin pa = ( BPersonAccJoin )cursor.get();
			   insertAccessRight( dbCache, pa );
		   }
		   cursor.close();
	   }
   }
   
   /*
    Cache the access rights of the specified person from the BPersonAccJoin objects in database.
  */
   private static void initAccessRights( DbCache dbCache, BPerson person, OrionSession session )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {
		   // Only the joins referencing this person are selected. Joins already cached for the
		   // person but no longer in the database are not removed here.
		   OrionCursor cursor = session.select( BPersonAccJoin.ORION_TYPE, new PropertyValue( BPersonAccJoin.person, BRef.make( person ) ) );
		   while ( cursor.next() )
		   {
			   BPersonAccJoin pa = ( BPersonAccJoin )cursor.get();
			   insertAccessRight( dbCache, pa );
		   }
		   cursor.close();
	   }
   }
   
   /*
     Cache person zone data.
     Initialize person zone related data of all persons.
   */
   public static void initPersonZones( DbCache dbCache, OrionSession session )
   {
		  if ( !dbCache.isRunningOnSupervisor() )
		  {	   
			  OrionCursor cursor = session.scan( BPersonZoneJoin.ORION_TYPE );
			  while ( cursor.next() )
			  {
				  BPersonZoneJoin zoneJoin = ( BPersonZoneJoin )cursor.get();
				  insertPersonZone( dbCache, zoneJoin );
			  }
			  cursor.close();
		  }
   }
   
   /*
    Cache person zone data for specified person.
    Initialize person zone related data.
   */
   public static void initPersonZones( DbCache dbCache, BPerson person, OrionSession session )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {
		   OrionCursor cursor = session.select( BPersonZoneJoin.ORION_TYPE, new PropertyValue( BPersonZoneJoin.person, BRef.make( person ) ) );
		   while ( cursor.next() )
		   {
			  BPersonZoneJoin zoneJoin = ( BPersonZoneJoin )cursor.get();
			  insertPersonZone( dbCache, zoneJoin ); 
		   }
		   cursor.close();
	   }
   }
   
   /*
     Cache supervisor zone related data of all persons.
   */
   public static void initSupervisorZones( DbCache dbCache, OrionSession session )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {   
		   OrionCursor cursor = session.scan( BSupervisorZoneJoin.ORION_TYPE );
		   while ( cursor.next() )
		   {
			   BSupervisorZoneJoin zoneJoin = ( BSupervisorZoneJoin )cursor.get();
			   insertSupervisorZone( dbCache, zoneJoin );
		   }
		   cursor.close();
	   }
   }
   
   /*
    Cache person and supervisor zone related data.
    Initialize person related data.
   */
   public static void initSupervisorZones( DbCache dbCache, BPerson person, OrionSession session )
   {
	  if ( !dbCache.isRunningOnSupervisor() )
	  { 
		  OrionCursor cursor = session.select( BSupervisorZoneJoin.ORION_TYPE, new PropertyValue( BSupervisorZoneJoin.person, BRef.make( person ) ) );
		  while ( cursor.next() )
		  {
			  BSupervisorZoneJoin zoneJoin = ( BSupervisorZoneJoin )cursor.get();
			  insertSupervisorZone( dbCache, zoneJoin ); 
		  }
		  cursor.close();
	  }
   }
   
   /*
     Cache BPerson object, or update the cached person data if the person is already in the cache map.
   */
   public static void insertPerson( DbCache dbCache, BPerson person )
   {
	   // Defaults pinKnown to false, so a later getPerson with refreshPersonForPin re-reads the
	   // pin.
	   insertPerson( dbCache, person, false );
   }
   
   /*
   Cache BPerson object, or update the cached person data if the person is already in the cache map.
   */
   public static void insertPerson( DbCache dbCache, BPerson person, boolean pinKnown )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {
		   getWriteLock( rwLock );
		   try 
		   {
			  //create a new PersonCacheData object for the person if 
			  //there is no existing entry in personsMap.
			  PersonCacheData data = getCacheData( person.getPersonId() );
			  // Existing access right and zone data are kept; only the person fields are replaced.
			  if ( data == null )
			     data = new PersonCacheData( person );
			  else
			     data.setPersonData( person );
			
			  // Overwrites any earlier true. Example: after getPerson loaded the pin, a plain
			  // insertPerson or updatePerson sets it back to false.
			  data.setPinKnown( pinKnown );
			  // Also marks the entry most recently used and may evict another person.
			  addMapEntry( person.getPersonId(), data );
		   }
		   finally 
		   {
			  releaseWriteLock( rwLock );
		   }
	   }
   }
   
   /*
     if a record in database needs to be updated, use this method to update its' corresponding cache value in PersonCache.
   */
   public static void updatePerson( DbCache dbCache, BPerson person )
   {
	   updatePerson( dbCache, person, false );
   }
   
   /*
   if a record in database needs to be updated, use this method to update its' corresponding cache value in PersonCache.
   */
   public static void updatePerson( DbCache dbCache, BPerson person, boolean pinKnown )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
		   insertPerson( dbCache, person, pinKnown );
   }
   
   /*
    Check whether this person exists in the cache map.
   */
   public static boolean exists( DbCache dbCache, BUuid personUuid )
   {
	   // True also for an entry built only from join records, with no person fields loaded.
	   return ( getCacheData( personUuid ) != null );
   }
   
   /*
     Delete person from the map if it exist in the cache.
   */
   public static void deletePerson( DbCache dbCache, BPerson person )
   {
	   // Drops the whole entry, including its cached access rights and zones.
	   if ( !dbCache.isRunningOnSupervisor() )
		   removePerson( person.getPersonId() );
   }
   
   /*
     Remove a person from the cache map with a given Uuid.
   */
   private static void removePerson( BUuid key )
   {
	   getWriteLock( rwLock );
	   try 
	   {
		   personsMap.remove( key );
	   }
	   finally 
	   {
		   releaseWriteLock( rwLock );
	   }
   }

   /*
     Cache BPersonAccJoin object if the object is not in cache map. If a person needs to be updated, use updateAccessRight method.
     Also, create a PersonAccessRightCacheData object for the access right uuid and update @personAccessRightsMap.
   */
   public static void insertAccessRight( DbCache dbCache, BPersonAccJoin personAccJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {
		   // The person BUuid comes from the join's ref id, so the person need not be cached yet.
		   BUuid personUuid = ( BUuid )personAccJoin.getPerson().getId();
		   insertAccessRight( personUuid, personAccJoin );
	   }
   }
   
   /*
    Add a BPersonAccJoin object (access right) to the cache map with a given person Uuid.
    Also, add the access right to the existing personAccessRightCacheData map of the person found in cache map.
  */
  private static void insertAccessRight( BUuid personUuid, BPersonAccJoin personAccJoin )
  {
	 getWriteLock( rwLock );
	 try 
	 {
		PersonCacheData data = getCacheData( personUuid );
		// A person not yet cached gets an entry holding only this access right.
		if ( data == null )
		   data = new PersonCacheData( personAccJoin );
		else
		   data.insertAccessRight( personAccJoin );
		addMapEntry( personUuid, data );
	 }
	 finally 
	 {
		releaseWriteLock( rwLock );
	 }
  }
   
   /*
    if a BPersonAccJoin need to be updated, use this method to update its' corresponding cache value in PersonCache.
   */
   public static void updateAccessRight( DbCache dbCache, BPersonAccJoin personAccJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
		   insertAccessRight( dbCache, personAccJoin );
   }
   
   /*
    Remove a person's access right from the cache map with given person's BUuid and access right's BUuid.
    Also, remove the access right from the existing personAccessRightCacheData map of the person found in cache map.
   */
   public static void deleteAccessRight( DbCache dbCache, BPersonAccJoin personAccJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {	   
		   BUuid personUuid = ( BUuid )personAccJoin.getPerson().getId();
		   BUuid accessRightUuid = ( BUuid )personAccJoin.getAccessRight().getId();    
		   removeAccessRight( personUuid, accessRightUuid );
	   }
   }
   
   /*
     Remove the given access right from the cached access rights of every person
     that is assigned to it in the database.
   */
   public static void removePersonsAccessRight( DbCache dbCache, OrionSession session, BAccessRight accessRight )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {   
		   // Finds the affected persons through the database. It must run while the BPersonAccJoin
		   // rows still exist, otherwise nothing is removed.
		   OrionCursor cursor = session.select( BPersonAccJoin.ORION_TYPE, new PropertyValue( BPersonAccJoin.accessRight, BRef.make( accessRight ) ) );
		   while ( cursor.next() )
		   {
			   BPersonAccJoin rec = ( BPersonAccJoin )cursor.get();
			   // The access right BUuid comes from the record, not from the join, so every
			   // matching person loses the same key.
			   removeAccessRight( ( BUuid )rec.getPerson().getId(), accessRight.getAccessRightId() ); 
		   }
		   cursor.close();
	   }
   }
   
   /*
    Remove an access right from the cache map with given person uuid and access right uuid.
    Also, remove the access right from the existing personAccessRightCacheData map of the person found in cache map.
    The person is removed from the cache map if its data is empty afterwards.
   */
   private static void removeAccessRight( BUuid personUuid, BUuid accessRightUuid )
   {
	   //remove the access right from the existing personAccessRightCacheData map of the person found in cache map  
	  getWriteLock( rwLock );
	  try 
	  {
		  PersonCacheData data = getCacheData( personUuid );
		  if ( data == null )  //person not found in personsMap
		     return;
		  
		  // If this leaves the person's data empty, addMapEntry removes the person entirely.
		  data.deleteAccessRight( accessRightUuid ); 
		  //put the object into LinkedHashMap again. This will release the cache element if the data is empty. 
		  addMapEntry( personUuid, data );
	  }
	  finally 
	  {
		  releaseWriteLock( rwLock );
	  }
   }
   
   /**
    * Removes the zone from both the occupied zones and the supervisor zones of every person joined
    * to it in the database. Call it before those join rows are deleted.
    */
   public static void removePersonsAccessZone( DbCache dbCache, OrionSession session, BAccessZoneRec accessZone )
   {
	  removePersonsPersonZone( dbCache, session, accessZone );
	  removePersonsSupervisorZone( dbCache, session, accessZone );
   }
   
   /*
     Cache BPersonZoneJoin object if the object is not in cache map within that person. If a person needs to be updated, use updatePersonZone method.
     Also, create a PersonZoneCacheData object for the zone uuid and update @personZoneMap.
   */
   public static void insertPersonZone( DbCache dbCache, BPersonZoneJoin zoneJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {
		   BUuid personUuid = ( BUuid )zoneJoin.getPerson().getId();
		   insertPersonZone( personUuid, zoneJoin );
	   }
   }
   
   /*
    Add a BPersonZoneJoin object to cache map with given person Uuid.
    Create a PersonZoneCacheData object for the zone uuid and update @personZoneMap.
   */
   private static void insertPersonZone( BUuid personUuid, BPersonZoneJoin zoneJoin )
   {
	   getWriteLock( rwLock );
	   try
	   {
	      PersonCacheData data = getCacheData( personUuid );
	      if ( data == null )
	         data = new PersonCacheData( zoneJoin );
	      else 
	         data.insertPersonZone( zoneJoin );
		
	      addMapEntry( personUuid, data );
	   }
	   finally 
	   {
		   releaseWriteLock( rwLock );
	   }
   }
   
   /*
    if a BPersonZoneJoin need to be updated, use this method to update its' corresponding cache value in PersonCache.
   */
   public static void updatePersonZone( DbCache dbCache, BPersonZoneJoin zoneJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
		   insertPersonZone( dbCache, zoneJoin );
   }
   
   /*
    Delete relation between person and a access zone in cache if any record used to contain between the 2 in the PersonCache.
    Also, delete the zone uuid from the existing personZoneCacheData map of the person found in cache map.
   */
   public static void deletePersonZone( DbCache dbCache, BPersonZoneJoin zoneJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   { 
		   BUuid personUuid = ( BUuid )zoneJoin.getPerson().getId();
		   BUuid accessZoneUuid = ( BUuid )zoneJoin.getAccessZone().getId();
		   removePersonZone( personUuid, accessZoneUuid );
	   }
   }
   
   /*
     Delete all relationship between a persons occupy-zone with a given access zone
     in the person zone map if any record used to contain between the 2 in the personZoneMap.
   */
   private static void removePersonsPersonZone( DbCache dbCache, OrionSession session, BAccessZoneRec accessZone )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   { 	   
		   // As with access rights, this depends on the BPersonZoneJoin rows still being present.
		   OrionCursor cursor = session.select( BPersonZoneJoin.ORION_TYPE, new PropertyValue( BPersonZoneJoin.accessZone, BRef.make( accessZone ) ) );
		   while ( cursor.next() )
		   {
			   BPersonZoneJoin rec = ( BPersonZoneJoin )cursor.get();
			   removePersonZone( ( BUuid )rec.getPerson().getId(), accessZone.getUuid() ); 
		   }
		   cursor.close();
	   }
   }
   
   /*
    Remove a PersonZoneJoin from the cache map with given person uuid and zone uuid.
    Also, remove the zone uuid from the existing personZoneCacheData map of the person found in cache map. 
   */
   private static void removePersonZone( BUuid personUuid, BUuid accessZoneUuid )
   {
	  getWriteLock( rwLock );
	  try 
	  {	  
		  PersonCacheData data = getCacheData( personUuid );
		  if ( data == null ) 
		  	 return;//person not found in personsMap
		  
		  data.deletePersonZone( accessZoneUuid );
		  //put the object into LinkedHashMap again. This will release the cache element if the data is empty.
		  addMapEntry( personUuid, data );
	  }
	  finally 
	  {
		  releaseWriteLock( rwLock );
	  }
   }
   
   /*
     Cache BSupervisorZoneJoin object if the object is not in cache map within that person. If a person needs to be updated, use updateSupervisorZone method.
     Also, create a PersonZoneCacheData object for the zone uuid and update @personZoneMap.
   */
   public static void insertSupervisorZone( DbCache dbCache, BSupervisorZoneJoin zoneJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   {
		   BUuid personUuid = ( BUuid )zoneJoin.getPerson().getId();
		   insertSupervisorZone( personUuid, zoneJoin );
	   }
   }
   
   /*
    Add a BSupervisorZoneJoin object to cache map with given person Uuid.
    Create a PersonZoneCacheData object for the zone uuid and update @personZoneMap.
   */
   private static void insertSupervisorZone( BUuid personUuid, BSupervisorZoneJoin zoneJoin )
   {
	   getWriteLock( rwLock );
	   try 
	   {
		   PersonCacheData data = getCacheData( personUuid );
		   if ( data == null )
		      data = new PersonCacheData( zoneJoin );
		   else 
		      data.insertSupervisorZone( zoneJoin );
		
		   addMapEntry( personUuid, data );
	   }
	   finally
	   {
		   releaseWriteLock( rwLock );
	   }
   }
   
   /*
    if a BSupervisorZoneJoin need to be updated, use this method to update its' corresponding cache value in PersonCache.  
   */
   public static void updateSupervisorZone( DbCache dbCache, BSupervisorZoneJoin zoneJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
		   insertSupervisorZone( dbCache, zoneJoin );
   }
   
   /*
    Delete relation between person and a access zone in cache if any record used to contain between the 2 in the PersonCache.
    Also, delete the zone uuid from the existing personZoneCacheData map of the person found in cache map.
   */
   public static void deleteSupervisorZone( DbCache dbCache, BSupervisorZoneJoin zoneJoin )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   { 
		   BUuid personUuid = ( BUuid )zoneJoin.getPerson().getId();
		   BUuid accessZoneUuid = ( BUuid )zoneJoin.getAccessZone().getId();
		   removeSupervisorZone( personUuid, accessZoneUuid );
	   }
   }
   
   /*
    Delete all relationship between a person's supervisor zone with a given access zone
    in the supervisor zone map if any record used to contain between the 2.
   */
   private static void removePersonsSupervisorZone( DbCache dbCache, OrionSession session, BAccessZoneRec accessZone )
   {
	   if ( !dbCache.isRunningOnSupervisor() )
	   { 	   
		   OrionCursor cursor = session.select( BSupervisorZoneJoin.ORION_TYPE, new PropertyValue( BSupervisorZoneJoin.accessZone, BRef.make( accessZone ) ) );
		   while ( cursor.next() )
		   {
			   BSupervisorZoneJoin rec = ( BSupervisorZoneJoin )cursor.get();
			   removeSupervisorZone( ( BUuid )rec.getPerson().getId(), accessZone.getUuid() ); 
		   }
		   cursor.close();
	   }
   }
   
   /*
    Remove a SupervisorZoneJoin from the cache map with given person uuid and zone uuid.
    Also, remove the zone uuid from the existing personZoneCacheData map of the person found in cache map. 
   */
   private static void removeSupervisorZone( BUuid personUuid, BUuid accessZoneUuid )
   {
	  getWriteLock( rwLock );
	  try 
	  {
		  PersonCacheData data = getCacheData( personUuid );
		  if ( data == null )  //person not found in personsMap
		     return;
		  
		  data.deleteSupervisorZone( accessZoneUuid );
		  //put the object into LinkedHashMap again. This will release the cache element if the data is empty. 
		  addMapEntry( personUuid, data );
	  }
	  finally 
	  {
		  releaseWriteLock( rwLock );
	  }
   }
    
   /*
     Get BPersonData with a given person Uuid from the cache map, return null if couldn't find
     the person with the given uuid.
   */
   public static BPersonData getPerson( DbCache dbCache, BUuid personUuid )
   {
	   return ( getPerson( dbCache, personUuid, null, false ) );
   }
   
   /*
   	  Get BPersonData with a given person Uuid from the cache map, return null if couldn't find
      the person with the given uuid. If refreshPersonForPin is true, the pin number is read from the database.
   */
   public static BPersonData getPerson( DbCache dbCache, BUuid personUuid, OrionSession session, boolean refreshPersonForPin )
   {
	  // Returns null for a person not cached, including one evicted by the size limit, without
	  // touching the database.
	  PersonCacheData data = getCacheData( personUuid );
	  if ( data == null )
	     return ( null );
	  // When true, the pin is queried every time, even if pinKnown is already true.
	  if ( refreshPersonForPin )
	  {
		  OrionCursor orionCursor = null;
		  boolean isNewOrionSession = false;
		  try 
		  {
			  // A session created here is closed in the finally block. A session passed in by the
			  // caller is left open.
			  if ( session == null ) 
			  {
			     BEnterpriseSecurityService service = ( BEnterpriseSecurityService ) Sys.getService( BEnterpriseSecurityService.TYPE );
			     session = service.createSession( null );
			     isNewOrionSession = true;
			  }

			  BSqlQuery personQuery = BSqlQuery.make( BPerson.ORION_TYPE );
			  BProjection projection = new BProjection();
			  projection.add( SqlColumns.make( BPerson.ORION_TYPE, BPerson.pinNumber ) );
			  // At most one row is expected; only the first is used.
			  personQuery.where( Predicates.eq( BPerson.personId, personUuid ) );
			  BDynamicOrionObject result = null;
			  orionCursor = session.select( personQuery.select( projection ) );
			  // If no row matches, the cached pin is left unchanged but pinKnown is still set true
			  // below.
			  if ( orionCursor.next() )
			  {
				  result = ( BDynamicOrionObject )orionCursor.get();
				  data.setPinNumber( ( BPassword )result.get( BPerson.pinNumber ) );
			  }
		  
			  data.setPinKnown( true );
			  // Re-puts the entry so it counts as recently used.
			  addMapEntry( personUuid, data );
		  }
		  finally 
		  {
			  if ( orionCursor != null )
				  orionCursor.close();
			  
			  if ( session != null && isNewOrionSession )
				  session.close();
		  }
	  }
	 
	  return ( data.getPerson( personUuid ) );
   }
   
   /*
      Find the access rights entries collection with a given person Uuid in the cache.
   */
   public static Map.Entry[] getAccessRightEntries( DbCache dbCache, BUuid personUuid, BAbsTime time, boolean filterValidDate )
   {
	   // An unknown person yields the shared empty array, never null.
	   PersonCacheData data = getCacheData( personUuid );  //get the person map data
	   if ( data == null )
	       return ( EMPTY_MAP_ENTRY_ARRAY );
	   return ( data.getAccessRightJoins( time, filterValidDate ) );  //return access rights for the person
   }
   
   /*
      Find the AccessRights collection as array of BAccessRightData objects for with a given person Uuid from the cache.
      Access rights only for given time is returned if filterValidDate is true.
      The accessRightData object contained in the rightsMap contains the final threat level (master threat level or overriding assigned threat level)
   */
   public static BAccessRightData[] getAccessRights( DbCache dbCache, BUuid personUuid, BAbsTime time, boolean filterValidDate )
   {
	   Map.Entry[] accessRightEntries = getAccessRightEntries( dbCache, personUuid, time, filterValidDate );
	   // Returns the shared empty array, so callers must not write into the result.
	   if ( accessRightEntries.length == 0 )
	      return ( EMPTY_ACCESS_RIGHT_DATA_ARRAY );
	   
	   //look up the cached access right data for each access right Uuid of the person.
	   Array arr = new Array( BAccessRightData.class );
	   for ( int i = 0; i < accessRightEntries.length; i++ ) 
	   {
		  BUuid uuid = ( BUuid )accessRightEntries[i].getKey(); //get access right Uuid
		  // Access rights missing from the cache are silently left out of the result.
		  BAccessRightData accessRightData = dbCache.getAccessRightData( uuid );
		  if ( accessRightData != null )
		  {
			  PersonAccessRightCacheData join = ( PersonAccessRightCacheData ) accessRightEntries[i].getValue();
			  // -1 means the person has no assigned threat level of their own, so the shared
			  // cached object is returned as is.
			  if ( join.getAssignedThreatLevel() == -1 )
				  arr.add( accessRightData );
			  else //create a new access right data object with assigned threat level
			  {
				  // Works on a copy so that the person's assigned threat level never changes the
				  // shared cached access right. Example: a person assigned level 4 gets a copy
				  // carrying 4, while other persons still see the shared object.
				  BAccessRightData tempData = new BAccessRightData( 
						                              accessRightData.getAccessRightUuid(), 
						                              accessRightData.getAccessRightCacheData().newCopy() );
						
				  //if an overriding threat level for person, set it to accessRightData object.
				  if ( join.getAssignedThreatLevel() != -1 )
				     tempData.getAccessRightCacheData().setAssignedThreatLevel( join.getAssignedThreatLevel() );
						
				  arr.add( tempData );  //add access right object into result array
			  }
		  }//end if
	   }
	   
	   // Array was created with BAccessRightData.class, so trim yields an array of that type and
	   // the cast holds.
	   return ( ( BAccessRightData[] )arr.trim() );
   }
   
   /*
   Find the access right in the personAccessRight map for the specified
   person and access right.
   */
   public static boolean containsAccessRight( BUuid personUuid, BUuid accessRightUuid )
   {
      PersonCacheData data = getCacheData( personUuid );
	  if ( data == null )
	     return ( false );
	  return ( data.containsAccessRight( accessRightUuid ) );
   }
   
   /*
    Return personZone Uuid array with a given person's Uuid.
   */
   public static BUuid[] getPersonZoneUuids( DbCache dbCache, BUuid personUuid )
   {
      PersonCacheData data = getCacheData( personUuid );
	  if ( data == null )
	     return ( EMPTY_BUUID_ARRAY );
	  return ( data.getPersonZoneUuids() );
   }

   /*
     Find the AccessZones collection as array of BAccessZone objects for with a given person assigned
     personZone Uuid from the cache.
   */
   public static BAccessZoneRec[] getPersonZones( DbCache dbCache, BUuid personUuid )
   {
	   BUuid[] zoneUuids = getPersonZoneUuids( dbCache, personUuid );
	   if ( zoneUuids.length == 0 )
	      return ( EMPTY_ACCESS_ZONE_ARRAY );
	   
	   Array arr = new Array( BAccessZoneRec.class );
	   for ( int i = 0; i < zoneUuids.length; i++ )
	   {
	      //fetch AccessZone object from the cache
	      BAccessZoneRec accessZone = dbCache.getAccessZone( zoneUuids[i] );
	      // Zones missing from the cache are skipped, so the result can be shorter than the BUuid
	      // list.
	      if ( accessZone != null )
	         arr.add( accessZone );
	   }
	   return ( BAccessZoneRec[] )arr.trim();
   }
   
   /* 
     the personZone data of the given person uuid.
     Returns a read-only BPersonZoneJoin object with the last occupied lastModified value.
  */
  public static BPersonZoneJoin getPersonZoneJoin( DbCache dbCache, BUuid personUuid, BUuid accessZoneUuid )
  {
	 PersonCacheData data = getCacheData( personUuid );  //get the person map data
	 if ( data == null )
	    return ( null );
		
	 // A null time means the person does not occupy the zone, and null is returned.
	 BAbsTime lastModified = data.getPersonZoneLastModified( accessZoneUuid );
	 if ( lastModified == null )
	    return ( null );
		
	 // Built from cached values, not read from the database. Clearing the modified flags makes it
	 // carry no pending changes.
	 BPersonZoneJoin personZoneJoin = new BPersonZoneJoin();
	 personZoneJoin.setPerson( BRef.make( BPerson.ORION_TYPE.getOrionTypeId(), personUuid ) );
	 personZoneJoin.setAccessZone( BRef.make( BAccessZoneRec.ORION_TYPE.getOrionTypeId(), accessZoneUuid ) );
	 personZoneJoin.setLastModified( lastModified );
	 //to be read-only
	 personZoneJoin.clearAllModified();
	 return ( personZoneJoin );
   }
   
   /* 
     Returns a read-only BPersonZoneJoin collection as array with all the persons who currently occupy this access zone.
     if there are no occupancy for an access zone, the array returned will be empty.
  */
  public static BPersonZoneJoin[] getOccupiedPersons( BUuid accessZoneUuid )
  {
	 getReadLock( rwLock );
	 try
	 {
	     Set set = personsMap.entrySet();
		 if ( set.isEmpty() )
		    return ( EMPTY_PERSON_ACCESS_ZONE_ARRAY );

		 Array arr = new Array( BPersonZoneJoin.class );
		 Iterator iterator = set.iterator();
		 while ( iterator.hasNext() ) 
		 { 
		    Map.Entry me = ( Map.Entry )iterator.next(); 
		    BUuid personUuid = ( BUuid )me.getKey();
		    PersonCacheData data = ( PersonCacheData )me.getValue();
		    // Iterating entries does not change the access order, so this scan does not affect
		    // which person is evicted next.
		    if ( data.containsPersonZone( accessZoneUuid ) )
		    {
		       // These joins carry no lastModified value; use getPersonZoneJoin for that.
		       BPersonZoneJoin personZoneJoin = new BPersonZoneJoin();
		       personZoneJoin.setPerson( BRef.make( BPerson.ORION_TYPE.getOrionTypeId(), personUuid ) );
		       personZoneJoin.setAccessZone( BRef.make( BAccessZoneRec.ORION_TYPE.getOrionTypeId(), accessZoneUuid ) );
		       //to be read-only
		       personZoneJoin.clearAllModified();
		    		   
		       arr.add( personZoneJoin );
		    }
		 }
		 
		 if ( arr.size() == 0 )
		    return ( EMPTY_PERSON_ACCESS_ZONE_ARRAY );
		 return ( ( BPersonZoneJoin[] )arr.trim() );
	 }
	 finally 
	 {
		releaseReadLock( rwLock );
	 }
	 
  }
  
  /*
    Reset occupancy for this access zone.
  */
  public static void resetAccessZoneOccupancy( BUuid accessZoneUuid )
  {
	 // Changes each person's data while holding only the read lock.
	 getReadLock( rwLock );
	 try
	 {
	     Set set = personsMap.entrySet();
		 if ( set.isEmpty() )
		    return;

		 Iterator iterator = set.iterator();
		 while ( iterator.hasNext() ) 
		 { 
		    Map.Entry me = ( Map.Entry )iterator.next(); 
		    PersonCacheData data = ( PersonCacheData )me.getValue();
		    // Entries are not passed back through addMapEntry, so a person left with no data stays
		    // in the map.
		    if ( data.containsPersonZone( accessZoneUuid ) )
		       data.deletePersonZone( accessZoneUuid );
		 }
	 }
	 finally 
	 {
		releaseReadLock( rwLock );
	 }
  }
    
   /*
     Check for existence of the given person and zone in the person's occupied zones.
   */
   public static boolean containsPersonZone( BUuid personUuid, BUuid accessZoneUuid )
   {
	  PersonCacheData data = getCacheData( personUuid );
	  if ( data == null )
	     return ( false );
	  return ( data.containsPersonZone( accessZoneUuid ) );
   }
   
   /*
    Return supervisorZone Uuid array with a given person's Uuid.
   */
   public static BUuid[] getSupervisorZoneUuids( DbCache dbCache, BUuid personUuid )
   {
      PersonCacheData data = getCacheData( personUuid );
	  if( data == null )
	     return ( EMPTY_BUUID_ARRAY );
	  return ( data.getSupervisorZoneUuids() );
   }
   
   /* 
     Find the AccessZones collection as array of BAccessZone objects for with a given person assigned
     supervisor Uuid from the cache.
   */
   public static BAccessZoneRec[] getSupervisorZones( DbCache dbCache, BUuid personUuid )
   {
	   BUuid[]  zoneUuids = getSupervisorZoneUuids( dbCache, personUuid );
	   if ( zoneUuids.length == 0 )
	      return ( EMPTY_ACCESS_ZONE_ARRAY );
	   
	   Array arr = new Array( BAccessZoneRec.class );
	   for ( int i = 0; i < zoneUuids.length; i++ )
	   {
	      //fetch AccessZone object from the cache
	      BAccessZoneRec accessZone = dbCache.getAccessZone( zoneUuids[i] );
	      if ( accessZone != null )
	         arr.add( accessZone );
	   }
	   return ( BAccessZoneRec[] )arr.trim();
   }
   
   /* 
     the supervisorZone data of the given person uuid.
     Returns a read-only BSupervisorZoneJoin object with the last occupied lastModified value.
  */
  public static BSupervisorZoneJoin getSupervisorZoneJoin( DbCache dbCache, BUuid personUuid, BUuid accessZoneUuid )
  {
	 PersonCacheData data = getCacheData( personUuid );  //get the person map data
	 if ( data == null )
	    return ( null );
		
	 BAbsTime lastModified = data.getSupervisorZoneLastModified( accessZoneUuid );
	 if ( lastModified == null )
	    return ( null );
		
	 BSupervisorZoneJoin supervisorZoneJoin = new BSupervisorZoneJoin();
	 supervisorZoneJoin.setPerson( BRef.make( BPerson.ORION_TYPE.getOrionTypeId(), personUuid ) );
	 supervisorZoneJoin.setAccessZone( BRef.make( BAccessZoneRec.ORION_TYPE.getOrionTypeId(), accessZoneUuid ) );
	 supervisorZoneJoin.setLastModified( lastModified );
	 //to be read-only
	 supervisorZoneJoin.clearAllModified();
	 return ( supervisorZoneJoin );
   }
  
  /* 
     Returns a read-only BPersonZoneJoin collection as array with all the supervisors who currently occupy this access zone.
     if there are no occupancy for an access zone, the array returned will be empty.
  */
  public static BPersonZoneJoin[] getOccupiedSupervisors( BUuid accessZoneUuid )
  {
	 getReadLock( rwLock );
	 try
	 {
	     Set set = personsMap.entrySet();
		 if ( set.isEmpty() )
		    return ( EMPTY_PERSON_ACCESS_ZONE_ARRAY );

		 Array arr = new Array( BPersonZoneJoin.class );
		 Iterator iterator = set.iterator();
		 while ( iterator.hasNext() ) 
		 { 
		    Map.Entry me = ( Map.Entry )iterator.next(); 
		    BUuid personUuid = ( BUuid )me.getKey();
		    PersonCacheData data = ( PersonCacheData )me.getValue();
		    // A person is listed only if the zone is both an occupied zone and a supervisor zone
		    // for them.
		    if ( data.containsPersonZone( accessZoneUuid ) && data.containsSupervisorZone( accessZoneUuid  ) )
		    {
		       BPersonZoneJoin personZoneJoin = new BPersonZoneJoin();
		       personZoneJoin.setPerson( BRef.make( BPerson.ORION_TYPE.getOrionTypeId(), personUuid ) );
		       personZoneJoin.setAccessZone( BRef.make( BAccessZoneRec.ORION_TYPE.getOrionTypeId(), accessZoneUuid ) );
		       //to be read-only
		       personZoneJoin.clearAllModified();
		    		   
		       arr.add( personZoneJoin );
		    }
		 }
		 
		 if ( arr.size() == 0 )
		    return ( EMPTY_PERSON_ACCESS_ZONE_ARRAY );
		 return ( ( BPersonZoneJoin[] )arr.trim() );
	 }
	 finally 
	 {
		releaseReadLock( rwLock );
	 }
  }
  
  /*
    Check for existence of the given person and zone in supervisorZone join table.
  */
  public static boolean containsSupervisorZone( BUuid personUuid, BUuid accessZoneUuid )
  {
	 PersonCacheData data = getCacheData( personUuid );  //get the person map data
	 if ( data == null )
	    return ( false );
	
	 return ( data.containsSupervisorZone( accessZoneUuid ) );
  }
   
  /**
   * A null BUuid returns null without taking the lock.
   */
  public static PersonCacheData getCacheData( BUuid personUuid )
  {
	   if ( personUuid == null )
	      return ( null );
	   
	   getWriteLock( rwLock );
	   try
	   {
		   // In an access-ordered map this get also moves the entry to the most recently used end.
		   return ( ( PersonCacheData )personsMap.get( personUuid ) );
	   }
	   finally 
	   {
		   releaseWriteLock( rwLock );
	   }
   }
   
  /**
   * The only place where persons are put into the map. Empty data removes the key instead, which
   * keeps the map free of empty entries.
   */
  private static void addMapEntry( BUuid key, PersonCacheData data )
  {
	  getWriteLock( rwLock );  //obtain write lock for cache change
	  try
	  {
		  // removePerson takes the write lock again; this works because the lock is reentrant.
		  if ( !data.isEmpty() )
		      personsMap.put( key, data );
		  else
		      removePerson( key );
	  }
	  finally 
	  {
		   releaseWriteLock( rwLock );
	  }
  }
  
  public static int getSize()
  {
	  getReadLock( rwLock );
      try
	  {
		   return ( personsMap.size() );
      }
	  finally 
	  {
		  releaseReadLock( rwLock );
	  }
  }
   
  /**
   * Returns the live map itself. Reading or changing it through this reference does not take
   * rwLock.
   */
  public static Map getPersonsMap()
  {
      return ( personsMap );
  }
   
  /**
   * Writes to standard output while holding the read lock for the whole dump.
   */
  public static void printMap()
  {
	   getReadLock( rwLock );
	   try 
	   {  
		   System.out.println( "Person Cache: " + personsMap.size() + " Record(s). Max cache size: " + max_cache_size );
		   Set set = personsMap.entrySet();
		   if ( set.isEmpty() )
		   {
		      System.out.println( "  <empty>\n" );
		      return;
		   }
			
		   Iterator iterator = set.iterator();
		   while ( iterator.hasNext() ) 
		   { 
		       Map.Entry me = ( Map.Entry )iterator.next(); 
			   BUuid personUuid = ( BUuid )me.getKey();
			   System.out.println( "  Person: " + personUuid.toString() );
			   PersonCacheData data = ( PersonCacheData ) me.getValue();
			   System.out.println( "    Name: " + data.getDisplayString() );
			   System.out.println( "    Supervisor: " + data.getSupervisor() );
			   System.out.println( "    Trace Card: " + data.getTraceCard() );
			   data.printMap();
		   }
		  
		   System.out.println( "" );
	   }
	   finally 
	   {
		   releaseReadLock( rwLock );
	   }
   }
   
   public static int getMaxCacheSize()
   {
	   return ( max_cache_size );
   }
 
   /**
    * Takes effect on the next put only, removing at most one entry per put. Example: lowering the
    * limit from 100 to 50 while 100 persons are cached keeps 100 entries, since each new put adds
    * one and evicts one.
    */
   public static void setMaxCacheSize( int size )
   {
	   max_cache_size = size;
   }
	
}
