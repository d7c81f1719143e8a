package com.norderio.entsec;

import com.tridium.orion.BAbstractOrionApp;

import java.util.logging.Logger;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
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

  public Type getType( ) { return TYPE; }
  public static final Type TYPE = Sys.loadType( BEnterpriseSecurityService.class );

  public static final Logger LOG = Logger.getLogger( "entsec" );
  public static final Lexicon lex = Lexicon.make( "entsec" );

  /** True on a supervisor workstation; false on a controller or where the service is missing. */
  public static boolean isWorkstation( )
  {
    BComponent[] services = Sys.getServices( TYPE );
    return ( services.length > 0 ) && ( (BEnterpriseSecurityService)services[ 0 ] ).getWorkstation( );
  }

  public void started( ) throws Exception
  {
    LicenseChecker.getChecker( ).register( getParent( ), getPropertyInParent( ), "tridium", "entSecurity", false );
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

  /**
   * Query function: the text found at the dotted path of the target (for example an alarm
   * record's "alarmData.msgText"), formatted against the target.
   */
  public static BString format( BObject target, BString path )
  {
    BObject value = target;
    String[] names = path.getString( ).split( "\\." );
    for ( int i = 0; ( i < names.length ) && ( value != null ); i++ )
    {
      if ( value instanceof BComplex ) value = ( (BComplex)value ).get( names[ i ] );
      else if ( value instanceof BFacets ) value = ( (BFacets)value ).get( names[ i ] );
      else value = null;
    }
    if ( value == null ) return BString.DEFAULT;
    return BString.make( BFormat.make( value.toString( ) ).format( target ) );
  }

  private BrandingManager brandingManager;
}
