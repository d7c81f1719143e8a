/*
 * Caches one person's details for fast access checks: display text, PIN, supervisor and trace-card
 * flags, plus three maps keyed by UUID for the person's access rights, person zones and supervisor
 * zones. Data arrives through the constructors or the insert methods, from either typed Orion
 * records or dynamic rows. When a zone enters or leaves a map, the shared AccessZoneCache counts
 * are adjusted. A zone's supervisor count changes only when the same zone is in both the
 * person-zone and supervisor-zone maps, whichever of the two arrives or leaves first. Each map is
 * guarded by its own static read/write lock, so one write blocks that kind of map for every
 * instance.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.tridium.orion.OrionSession;
import com.tridium.orion.priv.model.BDynamicOrionObject;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.access.orion.BPersonZoneJoin;
import com.norderio.entsec.access.orion.BSupervisorZoneJoin;
import com.norderio.entsec.access.util.dbCache.AccessZoneCache;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.baja.nre.util.Array;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.util.BUuid;

/**
 * PersonCacheData
 *
 */
public class PersonCacheData
  extends AbstractCacheData
{
  /**
   * Constructor
   */
  public PersonCacheData()
  {
  }

  /**
   * Constructor
   */
  public PersonCacheData( BPerson rec )
  {
    setPersonData( rec );
  }

  /**
   * Constructor
   */
  public PersonCacheData( BDynamicOrionObject rec, OrionSession session )
  {
    setPersonData( rec, session );
  }

  /**
   * Constructor
   */
  public PersonCacheData( BPersonAccJoin personAccJoin )
  {
    // Join-only constructors leave displayString empty, so isEmpty reports true until
    // setPersonData is called on this object.
    insertAccessRight( personAccJoin );
  }

  /**
   * Constructor
   */
  public PersonCacheData( BPerson rec, BPersonAccJoin personAccJoin )
  {
    // Person fields are set before the join, but the two steps are independent: the join is stored
    // even if the record has no display text.
    setPersonData( rec );
    insertAccessRight( personAccJoin );
  }

  /**
   * Constructor
   */
  public PersonCacheData( BPersonZoneJoin zoneJoin )
  {
    insertPersonZone( zoneJoin );
  }

  /**
   * Constructor
   */
  public PersonCacheData( BPerson rec, BPersonZoneJoin zoneJoin )
  {
    setPersonData( rec );
    insertPersonZone( zoneJoin );
  }

  /**
   * Constructor
   */
  public PersonCacheData( BSupervisorZoneJoin zoneJoin )
  {
    insertSupervisorZone( zoneJoin );
  }

  /**
   * Constructor
   */
  public PersonCacheData( BPerson rec, BSupervisorZoneJoin zoneJoin )
  {
    setPersonData( rec );
    insertSupervisorZone( zoneJoin );
  }

  /**
   * setPersonData( rec )
   */
  public void setPersonData( BPerson rec )
  {
    // An empty or null display string becomes "", which makes isEmpty true for this entry.
    setDisplayString( rec.toDisplayString( null ) );

    // A default or null PIN is skipped, so any PIN already stored is kept, not cleared; the
    // dynamic-row overload below always overwrites it.
    BPassword pin = rec.getPinNumber();
    if( pin != null && !pin.isDefault() )
    {
      setPinNumber( pin );
    }

    // Supervisor and trace-card flags are always overwritten from the record.
    setSupervisor( rec.getSupervisor() );
    setTraceCard( rec.getTraceCard() );
  }

  /**
   * setPersonData( rec, session )
   */
  public void setPersonData( BDynamicOrionObject rec, OrionSession session )
  {
    setDisplayString( rec.toDisplayString( null ) );
    // Every column value is read through its toString form, and the column name comes from the
    // Orion database mapping for the BPerson type.
    setPinNumber( BPassword.make(
      rec.get( session.getOrionDatabase().getColumnName( BPerson.ORION_TYPE, BPerson.pinNumber ) ).toString() ) );
    // Only the exact text "true" sets the flag; any other text, including "TRUE", gives false.
    setSupervisor( rec.get( session.getOrionDatabase().getColumnName( BPerson.ORION_TYPE, BPerson.supervisor ) ).
      toString().equals( "true" ) );
    setTraceCard( rec.get( session.getOrionDatabase().getColumnName( BPerson.ORION_TYPE, BPerson.traceCard ) ).
      toString().equals( "true" ) );
  }

  /**
   * insertAccessRight( personAccJoin )
   */
  public void insertAccessRight( BPersonAccJoin personAccJoin )
  {
    // A null join or a null-valued join is ignored, so nothing changes.
    if( personAccJoin != null && !personAccJoin.isNull() )
    {
      getWriteLock( accessRightRWLock );
      try
      {
        // An existing entry for the same access-right UUID is updated in place, not replaced by a
        // fresh object.
        PersonAccessRightCacheData data = (PersonAccessRightCacheData)
          accessRightsMap.get( (BUuid)personAccJoin.getAccessRight().getId() );

        if( data == null )
        {
          data = new PersonAccessRightCacheData( personAccJoin );
        }
        else
        {
          data.setData( personAccJoin );
        }

        // This also calls the insert on updated entries, so an entry that has become empty is
        // dropped from the map.
        addAccessRightEntry(
          (BUuid)personAccJoin.getAccessRight().getId(),
          data );
      }
      finally
      {
        releaseWriteLock( accessRightRWLock );
      }
    }
  }

  /**
   * addAccessRightEntry( key, data )
   */
  private void addAccessRightEntry( BUuid key, PersonAccessRightCacheData data )
  {
    // The caller already holds this write lock; a ReentrantReadWriteLock lets the same thread take
    // its write lock again.
    getWriteLock( accessRightRWLock );
    try
    {
      if( !data.isEmpty() )
      {
        accessRightsMap.put( key, data );
      }
      else
      {
        // Removing rather than storing keeps empty access-right data out of the map.
        deleteAccessRight( key );
      }
    }
    finally
    {
      releaseWriteLock( accessRightRWLock );
    }
  }

  /**
   * deleteAccessRight( accessRightUuid )
   */
  public void deleteAccessRight( BUuid accessRightUuid )
  {
    getWriteLock( accessRightRWLock );
    try
    {
      accessRightsMap.remove( accessRightUuid );
    }
    finally
    {
      releaseWriteLock( accessRightRWLock );
    }
  }

  /**
   * insertPersonZone( zoneJoin )
   */
  public void insertPersonZone( BPersonZoneJoin zoneJoin )
  {
    if( zoneJoin != null && !zoneJoin.isNull() )
    {
      getWriteLock( personZoneRWLock );
      try
      {
        // Lookup and the count update happen under the person-zone write lock, so two inserts of
        // the same new zone cannot both count it.
        PersonZoneCacheData data = (PersonZoneCacheData)
          personZonesMap.get( (BUuid)zoneJoin.getAccessZone().getId() );

        // Counts are raised only for a zone not yet in the map; a repeat insert just refreshes
        // lastModified and never counts twice.
        if( data == null )
        {
          // this is a new access zone
          data = new PersonZoneCacheData( zoneJoin );
          // PersonZoneCacheData.isEmpty always returns false, so this branch runs for every new
          // zone.
          if( !data.isEmpty() )
          {
            // Supervisor count rises only if this person already holds the same zone as a
            // supervisor zone; if not, insertSupervisorZone raises it later when that entry
            // arrives.
            AccessZoneCache.incrementAccessZonePersonCount( (BUuid)zoneJoin.getAccessZone().getId() );
            incrementAccessZoneSupervisorCount( (BUuid)zoneJoin.getAccessZone().getId() );
          }
        }
        else
        {
          data.setData( zoneJoin );
        }

        // Because zone data never reports empty, this step always stores the entry.
        addPersonZoneEntry(
          (BUuid)zoneJoin.getAccessZone().getId(),
          data );
      }
      finally
      {
        releaseWriteLock( personZoneRWLock );
      }
    }
  }

  /**
   * addPersonZoneEntry( key, data )
   */
  private void addPersonZoneEntry( BUuid key, PersonZoneCacheData data )
  {
    getWriteLock( personZoneRWLock );
    try
    {
      // Zone entries always report non-empty, so the delete branch is not reached for them.
      if( !data.isEmpty() )
      {
        personZonesMap.put( key, data );
      }
      else
      {
        deletePersonZone( key );
      }
    }
    finally
    {
      releaseWriteLock( personZoneRWLock );
    }
  }

  /**
   * deletePersonZone( accessZoneUuid )
   */
  public void deletePersonZone( BUuid accessZoneUuid )
  {
    getWriteLock( personZoneRWLock );
    try
    {
      // Counts are lowered only when an entry was really removed, so deleting an absent zone twice
      // does not drive counts down.
      if( personZonesMap.remove( accessZoneUuid ) != null )
      {
        AccessZoneCache.decrementAccessZonePersonCount( accessZoneUuid );
        // This runs before any supervisor-zone removal, so the supervisor count drops here if both
        // zones were held, and deleteSupervisorZone will then find no person zone and not drop it
        // again.
        decrementAccessZoneSupervisorCount( accessZoneUuid );
      }
    }
    finally
    {
      releaseWriteLock( personZoneRWLock );
    }
  }

  /**
   * insertSupervisorZone( zoneJoin )
   */
  public void insertSupervisorZone( BSupervisorZoneJoin zoneJoin )
  {
    if( zoneJoin != null && !zoneJoin.isNull() )
    {
      // The person-zone lock is needed because incrementSupervisorsInZone reads the person-zone
      // map to decide whether to count.
      getWriteLock( personZoneRWLock );
      getWriteLock( supervisorZoneRWLock );
      try
      {
        SupervisorZoneCacheData data = (SupervisorZoneCacheData)
          supervisorZonesMap.get( (BUuid)zoneJoin.getAccessZone().getId() );

        if( data == null )
        {
          // this is a new access zone
          data = new SupervisorZoneCacheData( zoneJoin );
          if( !data.isEmpty() )
          {
            // Counterpart of the check in insertPersonZone. The supervisor is counted here only if
            // the person zone is already present; otherwise the count is added when the person
            // zone arrives. The person-zone write lock is taken before the supervisor-zone write
            // lock, in the same order as insertPersonZone.
            incrementSupervisorsInZone( (BUuid)zoneJoin.getAccessZone().getId() );
          }
        }
        else
        {
          data.setData( zoneJoin );
        }

        addSupervisorZoneEntry(
          (BUuid)zoneJoin.getAccessZone().getId(),
          data );
      }
      finally
      {
        // Locks are released in the reverse of the order they were taken.
        releaseWriteLock( supervisorZoneRWLock );
        releaseWriteLock( personZoneRWLock );
      }
    }
  }

  /**
   * addSupervisorZoneEntry( key, data )
   */
  private void addSupervisorZoneEntry( BUuid key, SupervisorZoneCacheData data )
  {
    getWriteLock( supervisorZoneRWLock );
    try
    {
      // Supervisor zone entries always report non-empty, so they are always stored.
      if( !data.isEmpty() )
      {
        supervisorZonesMap.put( key, data );
      }
      else
      {
        deleteSupervisorZone( key );
      }
    }
    finally
    {
      releaseWriteLock( supervisorZoneRWLock );
    }
  }

  /**
   * deleteSupervisorZone( accessZoneUuid )
   */
  public void deleteSupervisorZone( BUuid accessZoneUuid )
  {
    // Same lock order as insertSupervisorZone: person zones first, then supervisor zones.
    getWriteLock( personZoneRWLock );
    getWriteLock( supervisorZoneRWLock );
    try
    {
      // Example: a person holding zone Z in both maps has the supervisor count for Z lowered once
      // here; without a person zone for Z, nothing changes.
      if( supervisorZonesMap.remove( accessZoneUuid ) != null )
      {
        decrementSupervisorsInZone( accessZoneUuid );
      }
    }
    finally
    {
      releaseWriteLock( supervisorZoneRWLock );
      releaseWriteLock( personZoneRWLock );
    }
  }

  //////////////////////////////////////////////////////////////
  // Data Access
  //////////////////////////////////////////////////////////////
  /**
   * getDisplayString()
   */
  public String getDisplayString()
  {
    return( displayString );
  }

  /**
   * setDisplayString( value )
   */
  public void setDisplayString( String value )
  {
    // Null and empty text both collapse to "", so getDisplayString never returns null.
    if( value == null || value.length() <= 0 )
    {
      displayString = "";
    }
    else
    {
      displayString = value;
    }
  }

  /**
   * Get the pinNumber property.
   */
  public BPassword getPinNumber()
  {
    // if pinNumber is null then return the default
    if( pinNumber == null )
      return( BPassword.DEFAULT );
    else
      return( BPassword.make( pinNumber ) );
  }

  /**
   * Get the pinNumber property as text.
   */
  public String getPinNumberAsText()
  {
    // Gives "" when no PIN is stored, instead of null.
    return( pinNumber == null
      ? ""
      : pinNumber );
  }

  /**
   * Set the pinNumber property.
   */
  public void setPinNumber( BPassword value )
  {
    // A null or null-valued password clears the stored PIN, after which getPinNumber returns
    // BPassword.DEFAULT.
    if( value == null || value.isNull() )
    {
      pinNumber = null;
    }
    else
    {
      // The plain PIN text is read inside a privileged block and stored as a String; getPinNumber
      // wraps it in a new BPassword on each call.
      pinNumber = AccessController.doPrivileged(
        (PrivilegedAction<String>)() ->
          value.getValue() );
    }
  }

  /**
   * getSupervisor()
   */
  public boolean getSupervisor()
  {
    return( supervisor );
  }

  /**
   * setSupervisor( value )
   */
  public void setSupervisor( boolean value )
  {
    supervisor = value;
  }

  /**
   * getTraceCard()
   */
  public boolean getTraceCard()
  {
    return( traceCard );
  }

  /**
   * setTraceCard( value )
   */
  public void setTraceCard( boolean value )
  {
    traceCard = value;
  }

  /**
   * getAccessRightJoins( time, filterValidDate )
   */
  public Map.Entry[] getAccessRightJoins( BAbsTime time, boolean filterValidDate )
  {
    // The read lock is held while the entries are gathered, so no insert or delete on any
    // access-right map can change the result mid-loop.
    getReadLock( accessRightRWLock );
    try
    {
      // An empty map returns one shared zero-length array rather than a new one.
      if( accessRightsMap.isEmpty() )
        return( EMPTY_MAP_ENTRY_ARRAY );

      // create the return array
      Array arr = new Array( Map.Entry.class );

      Set set = accessRightsMap.entrySet();
      Iterator it = set.iterator();
      while( it.hasNext() )
      {
        Map.Entry me = (Map.Entry)it.next();
        BUuid accessRightUuid = (BUuid)me.getKey();
        // Keys that are null or BUuid.DEFAULT are left out of the result.
        if( accessRightUuid != null && !accessRightUuid.equals( BUuid.DEFAULT ) )
        {
          // With filtering on, only rights whose start and end dates allow the given time are
          // returned; with it off, time is not used.
          if( filterValidDate )
          {
            PersonAccessRightCacheData data = (PersonAccessRightCacheData)me.getValue();
            if( !isValidDate( data, time ) )
              continue;
          }

          // The map entry itself is added, so callers get the key UUID and its
          // PersonAccessRightCacheData together.
          arr.add( me );
        }
      }

      // return this as a primitive array
      return( (Map.Entry[])arr.trim() );
    }
    finally
    {
      releaseReadLock( accessRightRWLock );
    }
  }

  /**
   * containsAccessRight( key )
   */
  public boolean containsAccessRight( BUuid key )
  {
    getReadLock( accessRightRWLock );
    try
    {
      return( accessRightsMap.containsKey( key ) );
    }
    finally
    {
      releaseReadLock( accessRightRWLock );
    }
  }

  /**
   * getAccessRightsSize()
   */
  public int getAccessRightsSize()
  {
    getReadLock( accessRightRWLock );
    try
    {
      return( accessRightsMap.size() );
    }
    finally
    {
      releaseReadLock( accessRightRWLock );
    }
  }

  /**
   * getPersonZoneUuids()
   */
  public BUuid[] getPersonZoneUuids()
  {
    getReadLock( personZoneRWLock );
    try
    {
      // Returns the shared empty array when there are no person zones; callers check length, not
      // null.
      if( personZonesMap.isEmpty() )
        return( EMPTY_BUUID_ARRAY );

      // create the return array
      Array arr = new Array( BUuid.class );

      Set set = personZonesMap.entrySet();
      Iterator it = set.iterator();
      while( it.hasNext() )
      {
        Map.Entry me = (Map.Entry)it.next();
        BUuid accessZoneUuid = (BUuid)me.getKey();
        // As with access rights, null and default UUID keys are skipped.
        if( accessZoneUuid != null && !accessZoneUuid.equals( BUuid.DEFAULT ) )
        {
          arr.add( accessZoneUuid );
        }
      }

      // return this as a primitive array
      return( (BUuid[])arr.trim() );
    }
    finally
    {
      releaseReadLock( personZoneRWLock );
    }
  }

  /**
   * getPersonZoneLastModified( accessZoneUuid )
   */
  public BAbsTime getPersonZoneLastModified( BUuid accessZoneUuid )
  {
    getReadLock( personZoneRWLock );
    try
    {
      PersonZoneCacheData data = (PersonZoneCacheData)
        personZonesMap.get( accessZoneUuid );
      // Gives null when this person has no entry for the zone, which differs from BAbsTime.NULL
      // for a stored zone with no time.
      if( data == null )
        return( null );

      return( data.getLastModified() );
    }
    finally
    {
      releaseReadLock( personZoneRWLock );
    }
  }

  /**
   * containsPersonZone( key )
   */
  public boolean containsPersonZone( BUuid key )
  {
    getReadLock( personZoneRWLock );
    try
    {
      return( personZonesMap.containsKey( key ) );
    }
    finally
    {
      releaseReadLock( personZoneRWLock );
    }
  }

  /**
   * getPersonZonesSize()
   */
  public int getPersonZonesSize()
  {
    getReadLock( personZoneRWLock );
    try
    {
      return( personZonesMap.size() );
    }
    finally
    {
      releaseReadLock( personZoneRWLock );
    }
  }

  /**
   * getSupervisorZoneUuids()
   */
  public BUuid[] getSupervisorZoneUuids()
  {
    getReadLock( supervisorZoneRWLock );
    try
    {
      if( supervisorZonesMap.isEmpty() )
        return( EMPTY_BUUID_ARRAY );

      // create the return array
      Array arr = new Array( BUuid.class );

      Set set = supervisorZonesMap.entrySet();
      Iterator it = set.iterator();
      while( it.hasNext() )
      {
        Map.Entry me = (Map.Entry)it.next();
        BUuid accessZoneUuid = (BUuid)me.getKey();
        if( accessZoneUuid != null && !accessZoneUuid.equals( BUuid.DEFAULT ) )
        {
          arr.add( accessZoneUuid );
        }
      }

      // return this as a primitive array
      return( (BUuid[])arr.trim() );
    }
    finally
    {
      releaseReadLock( supervisorZoneRWLock );
    }
  }

  /**
   * getSupervisorZoneLastModified( accessZoneUuid )
   */
  public BAbsTime getSupervisorZoneLastModified( BUuid accessZoneUuid )
  {
    getReadLock( supervisorZoneRWLock );
    try
    {
      SupervisorZoneCacheData data = (SupervisorZoneCacheData)
        supervisorZonesMap.get( accessZoneUuid );
      if( data == null )
        return( null );

      return( data.getLastModified() );
    }
    finally
    {
      releaseReadLock( supervisorZoneRWLock );
    }
  }

  /**
   * containsSupervisorZone( key )
   */
  public boolean containsSupervisorZone( BUuid key )
  {
    getReadLock( supervisorZoneRWLock );
    try
    {
      return( supervisorZonesMap.containsKey( key ) );
    }
    finally
    {
      releaseReadLock( supervisorZoneRWLock );
    }
  }

  /**
   * getSupervisorZonesSize()
   */
  public int getSupervisorZonesSize()
  {
    getReadLock( supervisorZoneRWLock );
    try
    {
      return( supervisorZonesMap.size() );
    }
    finally
    {
      releaseReadLock( supervisorZoneRWLock );
    }
  }

  /**
   * incrementAccessZoneSupervisorCount( accessZoneUuid )
   */
  private void incrementAccessZoneSupervisorCount( BUuid accessZoneUuid )
  {
    // The caller holds the person-zone write lock, so taking the supervisor-zone read lock here
    // follows the person-then-supervisor order used elsewhere.
    getReadLock( supervisorZoneRWLock );
    try
    {
      SupervisorZoneCacheData data = (SupervisorZoneCacheData)
        supervisorZonesMap.get( accessZoneUuid );
      // Only a person who also supervises this zone adds to its supervisor count.
      if( data != null )
      {
        AccessZoneCache.incrementAccessZoneSupervisorCount( accessZoneUuid );
      }
    }
    finally
    {
      releaseReadLock( supervisorZoneRWLock );
    }
  }

  /**
   * decrementAccessZoneSupervisorCount( accessZoneUuid )
   */
  private void decrementAccessZoneSupervisorCount( BUuid accessZoneUuid )
  {
    getReadLock( supervisorZoneRWLock );
    try
    {
      SupervisorZoneCacheData data = (SupervisorZoneCacheData)
        supervisorZonesMap.get( accessZoneUuid );
      if( data != null )
      {
        AccessZoneCache.decrementAccessZoneSupervisorCount( accessZoneUuid );
      }
    }
    finally
    {
      releaseReadLock( supervisorZoneRWLock );
    }
  }

  /**
   * incrementSupervisorsInZone( accessZoneUuid )
   */
  private void incrementSupervisorsInZone( BUuid accessZoneUuid )
  {
    // The caller holds both write locks; this read lock on person zones is taken again by the same
    // thread.
    getReadLock( personZoneRWLock );
    try
    {
      PersonZoneCacheData data = (PersonZoneCacheData)
        personZonesMap.get( accessZoneUuid );
      if( data != null )
      {
        AccessZoneCache.incrementAccessZoneSupervisorCount( accessZoneUuid );
      }
    }
    finally
    {
      releaseReadLock( personZoneRWLock );
    }
  }

  /**
   * decrementSupervisorsInZone( accessZoneUuid )
   */
  private void decrementSupervisorsInZone( BUuid accessZoneUuid )
  {
    getReadLock( personZoneRWLock );
    try
    {
      PersonZoneCacheData data = (PersonZoneCacheData)
        personZonesMap.get( accessZoneUuid );
      if( data != null )
      {
        AccessZoneCache.decrementAccessZoneSupervisorCount( accessZoneUuid );
      }
    }
    finally
    {
      releaseReadLock( personZoneRWLock );
    }
  }

  /**
   * getPerson( uuid )
   */
  public BPersonData getPerson( BUuid uuid )
  {
    // Builds a new BPersonData from the given UUID and this cache entry on every call.
    return( new BPersonData( uuid, this ) );
  }

  //////////////////////////////////////////////////////////////
  // Abstract Methods
  //////////////////////////////////////////////////////////////
  /**
   * isEmpty()
   */
  @Override
  public boolean isEmpty()
  {
    // A person entry counts as empty only when it has no display text; PIN, flags and maps are not
    // checked.
    if( this.displayString == null || this.displayString.length() == 0 )
      return( true );
    else
      return( false );
  }

  ///////////////////////////////////////////////////////////////
  // Private Methods
  ///////////////////////////////////////////////////////////////
  /**
   * isValidDate( data, time )
   */
  private static boolean isValidDate( PersonAccessRightCacheData data, BAbsTime time )
  {
    // BAbsTime.DEFAULT in either date means that bound is not set.
    BAbsTime startDate = data.getStartDate();
    BAbsTime endDate = data.getEndDate();

    // if both dates are unset, no restriction
    if( startDate.equals( BAbsTime.DEFAULT ) && endDate.equals( BAbsTime.DEFAULT ) )
      return( true );

    // otherwise check against the start and end dates based
    // on which one or both is present
    if( !startDate.equals( BAbsTime.DEFAULT ) && !endDate.equals( BAbsTime.DEFAULT ) )
    {
      // Both bounds are inclusive because isAfter and isBefore are strict: with a start at 10:00
      // and end at 12:00, a time of 12:00 passes and 12:30 fails.
      if( startDate.isAfter( time ) || endDate.isBefore( time ) )
        return( false );
    }
    else if( !startDate.equals( BAbsTime.DEFAULT ) )
    {
      // Only a start date is set, so any time at or after it passes.
      if( startDate.isAfter( time ) )
        return( false );
    }
    else if( !endDate.equals( BAbsTime.DEFAULT ) )
    {
      if( endDate.isBefore( time ) )
        return( false );
    }

    // Reached when no set bound rules the time out.
    return( true );
  }

  ///////////////////////////////////////////////////////////////
  // Testing Methods
  ///////////////////////////////////////////////////////////////
  /**
   * printMap()
   */
  public void printMap()
  {
    // read the access rights
    getReadLock( accessRightRWLock );
    try
    {
      // getAccessRightJoins takes the same read lock again, which this lock type allows, and the
      // unfiltered call ignores the time argument.
      Map.Entry[] mapEntries = getAccessRightJoins( BAbsTime.DEFAULT, false );
      if( mapEntries.length == 0 )
      {
        System.out.println( "    <No Access Rights>" );
      }
      else
      {
        if( mapEntries.length == 1 )
          System.out.println( "    Access Right:" );
        else
          System.out.println( "    Access Rights:" );

        for( int i = 0; i < mapEntries.length; i++ )
        {
          PersonAccessRightCacheData data = (PersonAccessRightCacheData)
            mapEntries[i].getValue();
          if( data != null )
          {
            System.out.println( "      " + mapEntries[i].getKey().toString() +
              " Start Date: " + data.getStartDate() +
              " End Date: " + data.getEndDate() +
              " Assigned Threat Level: " + data.getAssignedThreatLevel() );
          }
          else
          {
            System.out.println( "      " + mapEntries[i].getKey().toString() );
          }
        }
      }
    }
    finally
    {
      releaseReadLock( accessRightRWLock );
    }

    // read the person zones
    getReadLock( personZoneRWLock );
    try
    {
      // Each section holds only its own lock, so the three printed sections may reflect slightly
      // different moments.
      BUuid[] uuids = getPersonZoneUuids();
      if( uuids.length == 0 )
      {
        System.out.println( "    <No Person Zones>" );
      }
      else
      {
        if( uuids.length == 1 )
          System.out.println( "    Person Zone:" );
        else
          System.out.println( "    Person Zones:" );

        for( int i = 0; i < uuids.length; i++ )
        {
          PersonZoneCacheData data = (PersonZoneCacheData)
            personZonesMap.get( uuids[i] );
          if( data != null )
          {
            System.out.println( "      " + uuids[i].toString() +
              " Last Modified: " + data.getLastModified() );
          }
          else
          {
            System.out.println( "      " + uuids[i].toString() );
          }
        }
      }
    }
    finally
    {
      releaseReadLock( personZoneRWLock );
    }

    // read the supervisor zones
    getReadLock( supervisorZoneRWLock );
    try
    {
      BUuid[] uuids = getSupervisorZoneUuids();
      if( uuids.length == 0 )
      {
        System.out.println( "    <No Supervisor Zones>" );
      }
      else
      {
        if( uuids.length == 1 )
          System.out.println( "    Supervisor Zone:" );
        else
          System.out.println( "    Supervisor Zones:" );

        for( int i = 0; i < uuids.length; i++ )
        {
          SupervisorZoneCacheData data = (SupervisorZoneCacheData)
            supervisorZonesMap.get( uuids[i] );
          if( data != null )
          {
            System.out.println( "      " + uuids[i].toString() +
              " Last Modified: " + data.getLastModified() );
          }
          else
          {
            System.out.println( "      " + uuids[i].toString() );
          }
        }
      }
    }
    finally
    {
      releaseReadLock( supervisorZoneRWLock );
    }
  }

  ///////////////////////////////////////////////////////////////
  // Private Class
  ///////////////////////////////////////////////////////////////
  /**
   * PersonZoneCacheData
   */
  private class PersonZoneCacheData
  {
    /**
     * Constructor
     */
    private PersonZoneCacheData( BPersonZoneJoin zoneJoin )
    {
      // Person zones hold only the join's last-modified time.
      setData( zoneJoin );
    }

    /**
     * setData( zoneJoin )
     */
    private void setData( BPersonZoneJoin zoneJoin )
    {
      setLastModified( zoneJoin.getLastModified() );
    }

    /**
     * getLastModified()
     */
    private BAbsTime getLastModified()
    {
      return( this.lastModified );
    }

    /**
     * setLastModified( value )
     */
    private void setLastModified( BAbsTime value )
    {
      // A null or null-valued time is stored as BAbsTime.NULL, so getLastModified never returns
      // null for a stored zone.
      if( value == null || value.isNull() || value.equals( BAbsTime.NULL ) )
      {
        this.lastModified = BAbsTime.NULL;
      }
      else
      {
        this.lastModified = value;
      }
    }

    /**
     * isEmpty()
     */
    private boolean isEmpty()
    {
      // Always false, so every zone join that reaches addPersonZoneEntry is stored.
      return( false );
    }

    private BAbsTime lastModified = BAbsTime.NULL;
  }

  /**
   * SupervisorZoneCacheData
   */
  private class SupervisorZoneCacheData
  {
    /**
     * Constructor
     */
    private SupervisorZoneCacheData( BSupervisorZoneJoin zoneJoin )
    {
      setData( zoneJoin );
    }

    /**
     * setData( zoneJoin )
     */
    private void setData( BSupervisorZoneJoin zoneJoin )
    {
      setLastModified( zoneJoin.getLastModified() );
    }

    /**
     * getLastModified()
     */
    private BAbsTime getLastModified()
    {
      return( this.lastModified );
    }

    /**
     * setLastModified( value )
     */
    private void setLastModified( BAbsTime value )
    {
      if( value == null || value.isNull() || value.equals( BAbsTime.NULL ) )
      {
        this.lastModified = BAbsTime.NULL;
      }
      else
      {
        this.lastModified = value;
      }
    }

    /**
     * isEmpty()
     */
    private boolean isEmpty()
    {
      return( false );
    }

    private BAbsTime lastModified = BAbsTime.NULL;
  }

  /**
   * Shared zero-length arrays returned for empty maps; they hold no elements, so sharing them
   * between callers is harmless.
   */
  private final static Map.Entry[] EMPTY_MAP_ENTRY_ARRAY = new Map.Entry[0];
  private final static BUuid[]     EMPTY_BUUID_ARRAY = new BUuid[0];

  /**
   * Static, so one lock guards the access-right maps of every PersonCacheData instance at once.
   */
  private static ReentrantReadWriteLock accessRightRWLock = new ReentrantReadWriteLock();
  private static ReentrantReadWriteLock personZoneRWLock = new ReentrantReadWriteLock();
  private static ReentrantReadWriteLock supervisorZoneRWLock = new ReentrantReadWriteLock();

  /**
   * Starts empty, so a new instance is empty until display text is set.
   */
  private String displayString = "";
  /**
   * Plain PIN text; null means no PIN is stored.
   */
  private String pinNumber = null;
  private boolean supervisor = false;
  private boolean traceCard = false;

  /**
   * Access-right UUID to PersonAccessRightCacheData; read and written only under
   * accessRightRWLock.
   */
  private Map accessRightsMap = new HashMap();
  /**
   * Access-zone UUID to PersonZoneCacheData; presence of a key drives the zone's person count.
   */
  private Map personZonesMap = new HashMap();
  /**
   * Access-zone UUID to SupervisorZoneCacheData; a key present in both this map and personZonesMap
   * is what counts toward the zone's supervisor total.
   */
  private Map supervisorZonesMap = new HashMap();

  /**
   * Set only through setPinKnown; nothing else in this class reads or changes it, and it does not
   * follow pinNumber.
   */
  private boolean pinKnown;

  public boolean isPinKnown() {
    return pinKnown;
  }

  public void setPinKnown(boolean pinKnown) {
    this.pinKnown = pinKnown;
  }
}
