/*
 * Hosts the enterprise security Orion database and the maintenance work done on it. The actions
 * pass their arguments into jobs for PIN validation, re-encryption and repair, orphan cleanup,
 * bulk property setting and post-rename cleanup. The public PIN and orphan methods each open their
 * own Orion session and close it in finally. Licence restrictions follow the station life cycle:
 * registered in started, checked in stationStarted once every component has registered, and
 * dropped in stopped. format is a static helper for queries.
 */
package com.norderio.entsec;

import com.norderio.entsec.access.orion.BAccFloorRec;
import com.norderio.entsec.access.orion.BAccReaderRec;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.orionTools.BScheduleRec;
import com.norderio.entsec.orionTools.MappingSupport;
import com.norderio.entsec.securityUtil.BReEncryptPinNumbersJob;
import com.norderio.entsec.securityUtil.BSetPropertyJob;
import com.norderio.entsec.securityUtil.BSupervisorRenameJob;
import com.norderio.entsec.securityUtil.BUpdateCorruptedPinNumbersJob;
import com.norderio.entsec.securityUtil.BUpdateReaderCountJob;
import com.norderio.entsec.securityUtil.BValidatePinNumbersJob;
import com.norderio.entsec.securityUtil.monitorSysDef.BMonitorSysDefSecurity;
import com.tridium.orion.BAbstractOrionApp;
import com.tridium.orion.BIOrionObject;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.rdb.aes.BRdbSecuritySettings;

import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BUuid;
import javax.baja.util.Lexicon;

/**
 * The enterprise security service: the product's Orion application. At start it registers its
 * licence restriction and builds the branding; once the station has started, it enforces every
 * registered licence restriction.
 */
public class BEnterpriseSecurityService
  extends BAbstractOrionApp
{
  /** True where the station runs on a supervisor workstation, false on a controller. */
  public static final Property workstation = newProperty( Flags.READONLY, false, null );

  public boolean getWorkstation( ) { return getBoolean( workstation ); }
  public void setWorkstation( boolean v ) { setBoolean( workstation, v, null ); }

  /** Follows whether the subordinate stations run enterprise security. */
  public static final Property monitorSysDefSecurity = newProperty( 0, new BMonitorSysDefSecurity( ), null );

  public BMonitorSysDefSecurity getMonitorSysDefSecurity( ) { return (BMonitorSysDefSecurity)get( monitorSysDefSecurity ); }

  /** Validates a passkey change (currentPasskey, newPasskey, confirmNewPasskey): the validation job's message. */
  public static final Action validatePinNumbers = newAction( 0, params( "currentPasskey", "newPasskey", "confirmNewPasskey" ), null );
  /** Submits the job that re-encrypts every PIN under the new passkey. */
  public static final Action reEncryptPinNumbers = newAction( 0, BString.DEFAULT, null );
  /** Submits the job that repairs the PINs that no longer read under the passkey. */
  public static final Action updateCorruptedPinNumbers = newAction( 0 );
  /** Submits the job that removes the orphaned reader, floor and schedule records. */
  public static final Action updateReaderCount = newAction( 0 );
  /** Submits the job that sets the property to the value (a slot "value" of the argument) on each component of the ords. */
  public static final Action setProperty = newAction( 0, params( "ords", "property" ), null );
  /** Submits the job that deletes the station of the old name, after a rename of this supervisor. */
  public static final Action supervisorRename = newAction( 0, BString.DEFAULT, null );

  public Type getType( ) { return TYPE; }
  public static final Type TYPE = Sys.loadType( BEnterpriseSecurityService.class );

  public static final Logger LOG = Logger.getLogger( "entsec" );
  public static final Lexicon lex = Lexicon.make( "entsec" );

  /** True on a supervisor workstation; false on a controller or where the service is missing. */
  public static boolean isWorkstation( )
  {
    BComponent[] services = Sys.getServices( TYPE );
    // Only the first service of this type is consulted.
    return ( services.length > 0 ) && ( (BEnterpriseSecurityService)services[ 0 ] ).getWorkstation( );
  }

  public void started( ) throws Exception
  {
    // Registers this service's restriction under its parent and slot; the check itself waits until
    // stationStarted.
    LicenseChecker.getChecker( ).register( getParent( ), getPropertyInParent( ), "tridium", "entSecurity", false );
    // A new branding manager is built on every start, replacing any earlier one.
    brandingManager = new BrandingManager( this );
  }

  /** Every component has registered its licence restrictions in started: enforce them now. */
  public void stationStarted( ) throws Exception
  {
    LicenseChecker.getChecker( ).check( );
  }

  public void stopped( ) throws Exception
  {
    LicenseChecker.getChecker( ).deregisterAll( );
  }

  public BrandingManager getBrandingManager( ) { return brandingManager; }

////////////////////////////////////////////////////////////////
// Jobs
////////////////////////////////////////////////////////////////

  public BString doValidatePinNumbers( BComponent p, Context cx ) throws Exception
  {
    // Missing slots read as "" through text, so the job always gets three strings.
    BValidatePinNumbersJob job = new BValidatePinNumbersJob( text( p, "currentPasskey" ), text( p, "newPasskey" ), text( p, "confirmNewPasskey" ) );
    job.submit( cx );
    while ( job.getJobState( ).isRunning( ) ) Thread.sleep( 10 );
    return BString.make( job.getMessage( ) != null ? job.getMessage( ) : job.getJobState( ).getTag( ) );
  }

  public BOrd doReEncryptPinNumbers( BString newPasskey, Context cx ) { return new BReEncryptPinNumbersJob( newPasskey.getString( ) ).submit( cx ); }

  public BOrd doUpdateCorruptedPinNumbers( Context cx ) { return new BUpdateCorruptedPinNumbersJob( ).submit( cx ); }

  public BOrd doUpdateReaderCount( Context cx ) { return new BUpdateReaderCountJob( ).submit( cx ); }

  public BOrd doSetProperty( BComponent p, Context cx )
  {
    BVector ords = new BVector( );
    // The ord list is copied into a BVector, one unnamed element per ord, in list order.
    BOrd[] list = ( (BOrdList)p.get( "ords" ) ).toArray( );
    for ( int i = 0; i < list.length; i++ ) ords.add( null, list[ i ] );
    // The value comes from a "value" slot that params does not create, so the caller has to add it
    // to the argument; without it the job gets null.
    return new BSetPropertyJob( Sys.getStation( ), ords, text( p, "property" ), p.get( "value" ) ).submit( cx );
  }

  public void doSupervisorRename( BString oldStationName )
  {
    BSupervisorRenameJob job = new BSupervisorRenameJob( );
    job.setOldStationName( oldStationName.getString( ) );
    // Unlike the other job actions, this job is added under the service before removeAndSubmit is
    // called, and nothing is returned to the caller.
    add( null, job );
    job.removeAndSubmit( );
  }

  /**
   * Re-encrypts the PINs under the new passkey: every PIN is read under the current passkey, the
   * passkey becomes the new one and each PIN is written again, in one transaction. A PIN that does
   * not read under the current passkey is left as it is (updateCorruptedPins repairs it).
   */
  public void reEncryptPinNumbers( Context cx, String newPassKey ) throws Exception
  {
    BRdbSecuritySettings settings = getOrionDatabase( ).getRdbms( ).getRdbSecuritySettings( );
    // The old passkey is kept so it can be restored if any step fails.
    BPassword old = settings.getPasskey( );
    OrionSession session = createSession( cx );
    try
    {
      List<BPerson> persons = new ArrayList<>( );
      // Persons are collected before autocommit is turned off and the passkey changes, so each PIN
      // is read under the current passkey; persons whose PIN value is null are skipped.
      OrionCursor c = session.scan( BPerson.ORION_TYPE );
      while ( c.next( ) )
        if ( ( (BPerson)c.get( ) ).getPinNumber( ).getValue( ) != null ) persons.add( (BPerson)c.get( ) );
      session.setAutoCommit( false );
      // From here on, each update writes the person's PIN under the new passkey.
      settings.setPasskey( BPassword.make( newPassKey ) );
      for ( BPerson person : persons ) session.update( person );
      session.commit( );
      LOG.info( "PINs of " + persons.size( ) + " persons re-encrypted under the new passkey" );
    }
    catch ( Exception e )
    {
      // Restores the old passkey before rethrowing, so the settings go back to the key the PINs
      // were stored under.
      settings.setPasskey( old );
      throw e;
    }
    finally
    {
      session.close( );
    }
  }

  /**
   * Repairs the PINs that no longer read under the passkey: the map gives person ids (BUuid) and
   * the PIN to store for each (null: none); without a map, every such PIN of the person table is
   * cleared.
   */
  public void updateCorruptedPins( BJob job, Map invalidPinMap, Context cx )
  {
    OrionSession session = createSession( cx );
    try
    {
      // Without a map, the table is scanned for PINs that cannot be decrypted; those entries map
      // to null, so every PIN found that way is cleared.
      Map pins = invalidPinMap != null ? invalidPinMap : findCorruptedPins( session );
      for ( Object id : pins.keySet( ) )
      {
        // Keys must be BUuid person ids. An id with no person is skipped but still counted in the
        // final total.
        BPerson person = (BPerson)session.read( BPerson.ORION_TYPE, (BUuid)id );
        if ( person == null ) continue;
        Object pin = pins.get( id );
        // A null value resets the PIN to BPassword.DEFAULT. Any other value is stored as its
        // string form; for example, an Integer 1234 becomes "1234".
        person.setPinNumber( pin == null ? BPassword.DEFAULT : BPassword.make( pin.toString( ) ) );
        session.update( person );
        job.log( ).message( "PIN of " + person.getFirstName( ) + " " + person.getLastName( ) + ( pin == null ? " cleared" : " set" ) );
      }
      job.log( ).success( pins.size( ) + " corrupted PINs updated" );
    }
    catch ( Exception e )
    {
      // Any failure, including one inside findCorruptedPins, is rethrown wrapped as an unchecked
      // exception.
      throw new IllegalStateException( "Cannot update the corrupted PINs", e );
    }
    finally
    {
      session.close( );
    }
  }

  /** The ids of the persons whose stored PIN does not decrypt under the passkey. */
  private Map findCorruptedPins( OrionSession session ) throws Exception
  {
    BRdbSecuritySettings settings = getOrionDatabase( ).getRdbms( ).getRdbSecuritySettings( );
    // Raw JDBC on the session's connection. Table and column names come from the Orion mapping and
    // are quoted with backticks; the query reads the id column and the PIN column as stored.
    String sql = "SELECT `" + getOrionDatabase( ).getColumnName( BPerson.ORION_TYPE, BPerson.personId ) + "`, `"
      + getOrionDatabase( ).getColumnName( BPerson.ORION_TYPE, BPerson.pinNumber ) + "` FROM `" + getOrionDatabase( ).getTableName( BPerson.ORION_TYPE ) + "`";
    Map pins = new HashMap( );
    try ( PreparedStatement ps = session.getConnection( ).prepareStatement( sql ); ResultSet rs = ps.executeQuery( ) )
    {
      while ( rs.next( ) )
      {
        String pin = rs.getString( 2 );
        // Only values that carry the encryption prefix are tested; null and unprefixed values are
        // treated as not corrupted.
        if ( pin == null || !pin.startsWith( BRdbSecuritySettings.PREFIX ) ) continue;
        try
        {
          // decrypt is called only to see whether it throws; its result is discarded.
          settings.decrypt( pin );
        }
        catch ( Exception e )
        {
          // The id column must hold at least 16 bytes: the first 8 become the high long and the
          // next 8 the low long of the UUID, which is rebuilt as a BUuid key mapped to null.
          ByteBuffer b = ByteBuffer.wrap( rs.getBytes( 1 ) );
          pins.put( BUuid.make( new UUID( b.getLong( ), b.getLong( ) ).toString( ) ), null );
        }
      }
    }
    return pins;
  }

  /**
   * Removes the reader, floor and schedule records whose display path no longer names a component
   * of the station, and logs how many readers remain.
   */
  public void doCleanupOrphanedMappables( BJob job )
  {
    OrionSession session = createSession( null );
    try
    {
      // Readers are matched by readerName and floors and schedules by display path, all with the
      // same resolve test; the three counts are summed.
      int removed = removeOrphans( session, job, BAccReaderRec.ORION_TYPE, BAccReaderRec.readerName )
        + removeOrphans( session, job, BAccFloorRec.ORION_TYPE, BAccFloorRec.floorDisplayPath )
        + removeOrphans( session, job, BScheduleRec.ORION_TYPE, BScheduleRec.scheduleDisplayPath );
      int readers = 0;
      // Counts the readers left after deletion by walking a full scan.
      OrionCursor c = session.scan( BAccReaderRec.ORION_TYPE );
      while ( c.next( ) ) readers++;
      job.log( ).success( removed + " orphaned records removed, " + readers + " readers" );
    }
    finally
    {
      session.close( );
    }
  }

  private static int removeOrphans( OrionSession session, BJob job, OrionType type, Property path )
  {
    List<BIOrionObject> orphans = new ArrayList<>( );
    OrionCursor c = session.scan( type );
    while ( c.next( ) )
    {
      BIOrionObject rec = (BIOrionObject)c.get( );
      try
      {
        // A record is an orphan when resolving its display path, turned into a slot ord under the
        // station ord, throws; any exception counts, including one from a malformed path.
        BOrd.make( MappingSupport.STATION_ORD, BOrd.make( MappingSupport.displayPathToSlotOrd( rec.get( path ).toString( ) ) ) ).get( );
      }
      catch ( Exception e )
      {
        orphans.add( rec );
      }
    }
    // Deletion runs only after the scan has finished, so the cursor never walks a table that is
    // being changed.
    for ( BIOrionObject rec : orphans )
    {
      session.delete( rec );
      job.log( ).message( "Removed " + type.getTypeName( ) + " " + rec.get( path ) );
    }
    return orphans.size( );
  }

  /** An action argument of string slots (an ord list for "ords"). */
  private static BComponent params( String... names )
  {
    BComponent c = new BComponent( );
    for ( int i = 0; i < names.length; i++ )
      c.add( names[ i ], names[ i ].equals( "ords" ) ? (BValue)BOrdList.NULL : BString.DEFAULT );
    return c;
  }

  private static String text( BComponent p, String name ) { return p.get( name ) == null ? "" : p.get( name ).toString( ); }

  /**
   * Query function: the text found at the dotted path of the target (for example an alarm
   * record's "alarmData.msgText"), formatted against the target.
   */
  public static BString format( BObject target, BString path )
  {
    BObject value = target;
    String[] names = path.getString( ).split( "\\." );
    // Each name steps into a complex's slot or a facets key, and any other value ends the walk as
    // null. For example, "alarmData.msgText" reads slot alarmData, then msgText from it if
    // alarmData is a complex or facets.
    for ( int i = 0; ( i < names.length ) && ( value != null ); i++ )
    {
      if ( value instanceof BComplex ) value = ( (BComplex)value ).get( names[ i ] );
      else if ( value instanceof BFacets ) value = ( (BFacets)value ).get( names[ i ] );
      else value = null;
    }
    // A missing step gives an empty string rather than null.
    if ( value == null ) return BString.DEFAULT;
    // The text found is itself treated as a BFormat pattern and evaluated against the original
    // target, not against the value that was found.
    return BString.make( BFormat.make( value.toString( ) ).format( target ) );
  }

  private BrandingManager brandingManager;
}
