/*
 * Runs the access database. started checks the licence, registers the restriction, upgrades from
 * the stored version and builds the HistoryManager. stationStarted, once every component has
 * started, seeds the default formats and loads the cache. Each step that needs the database opens
 * and closes its own Orion session. dbCache and historyManager stay null until their step has run,
 * so callers, including historyConfigChanged, must allow for that.
 */
package com.norderio.entsec.access;

import com.norderio.entsec.LicenseChecker;
import com.norderio.entsec.LicenseCounter;
import com.norderio.entsec.access.history.BBadgeSwipeRecord;
import com.norderio.entsec.access.history.BLDAPAuditRecord;
import com.norderio.entsec.access.util.dbCache.DbCache;
import com.norderio.entsec.securityUtil.BActivityRecord;
import com.norderio.entsec.securityUtil.BIActivityService;
import com.norderio.entsec.securityUtil.BISecurityActivity;
import com.norderio.entsec.securityUtil.HistoryManager;
import com.tridium.orion.BAbstractOrionApp;
import com.tridium.orion.OrionSession;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistorySource;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;
import javax.baja.util.Version;

/**
 * The access control service: keeps the access database. At start it checks its licence, upgrades
 * the station from the stored software version, seeds the default card formats, loads the database
 * caches and runs the access control worker. Its HistoryManager keeps the badge swipe and LDAP audit
 * histories and fires each swipe as new activity.
 */
public class BAccessControlService
  extends BAbstractOrionApp
  implements BIActivityService, BIHistorySource
{
  /** The software version the station was last started with; "0" before the first upgrade. */
  public static final Property softwareVersion = newProperty( Flags.READONLY, "0", null );

  public String getSoftwareVersion( ) { return getString( softwareVersion ); }
  public void setSoftwareVersion( String v ) { setString( softwareVersion, v, null ); }

  public static final Property worker = newProperty( 0, new BAccessControlWorker( ), null );

  public BAccessControlWorker getWorker( ) { return (BAccessControlWorker)get( worker ); }

  /** Fired with the activity record of each badge swipe appended to its history. */
  public static final Topic newActivity = newTopic( 0, null );

  public Type getType( ) { return TYPE; }
  public static final Type TYPE = Sys.loadType( BAccessControlService.class );

  public static final Logger LOG = Logger.getLogger( "entsec.access" );
  public static final Lexicon lex = Lexicon.make( "entsec" );
  public static final Version CURRENT_SOFTWARE_VERSION = new Version( "2.3.111" );

  public void started( ) throws Exception
  {
    // The licence check comes first; if it throws, started ends there and nothing after it runs.
    LicenseCounter.checkLicense( LicenseCounter.getEntsecLicenseFeature( ), this );
    LicenseChecker.getChecker( ).register( getParent( ), getPropertyInParent( ), "tridium", "entSecurity", false );
    try
    {
      // A failed upgrade is logged and does not stop the service from starting.
      AccessControlServiceUpgrade.upgrade( this, new Version( getSoftwareVersion( ) ), CURRENT_SOFTWARE_VERSION );
    }
    catch ( Exception e )
    {
      LOG.log( Level.SEVERE, "Access Control Service upgrade from " + getSoftwareVersion( ) + " failed", e );
    }
    // The converter array lines up with the record types by index: badge swipes convert to
    // activity through ACTIVITY, and LDAP audit records have no converter.
    historyManager = new HistoryManager( this, new Type[ ] { BBadgeSwipeRecord.TYPE, BLDAPAuditRecord.TYPE },
      new HistoryManager.HistoryConverter[ ] { ACTIVITY, null } );
  }

  /** The station's components are all started: seed the default formats and load the caches. */
  public void stationStarted( ) throws Exception
  {
    OrionSession session = createSession( null );
    try
    {
      AccessUtil.ensureDefaults( session );
      DbCache cache = new DbCache( );
      cache.init( session );
      // dbCache is assigned only after init succeeds, so a failed load leaves the previous cache
      // in place, which is null on a first start.
      dbCache = cache;
    }
    finally
    {
      session.close( );
    }
  }

  public DbCache getDbCache( ) { return dbCache; }

  public HistoryManager getHistoryManager( ) { return historyManager; }

  /**
   * Fires on this service's newActivity topic with a null context.
   */
  public void fireNewActivity( BActivityRecord record ) { fire( newActivity, record, null ); }

  public void historyConfigChanged( BHistoryConfig config, Property p )
  {
    // Config changes that arrive before started has built the manager are dropped.
    if ( historyManager != null ) historyManager.historyConfigChanged( config, p );
  }

  private static final HistoryManager.HistoryConverter ACTIVITY = new HistoryManager.HistoryConverter( )
  {
    // Assumes every badge swipe record implements BISecurityActivity, or the cast fails; a null
    // context is passed to the conversion.
    public BActivityRecord convert( BHistoryRecord record ) { return ( (BISecurityActivity)record ).convertToActivity( null ); }
  };

  private DbCache dbCache;
  private HistoryManager historyManager;
}
