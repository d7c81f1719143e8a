/*
 * Reads the entSecurity license feature and keeps, for each feature, a table of its ".limit"
 * attributes, each with a usage counter. The tables live in one static map keyed by the lowercased
 * "vendor:feature" string. checkLicense must run first to build a feature's table. After that,
 * checkLicenseLimit counts one use per call and reports when a limit is passed, getLicenseCount
 * reads the current count, and spy renders every table as HTML.
 */
package com.norderio.entsec;

import com.norderio.entsec.access.BAccessControlService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.baja.license.Feature;
import javax.baja.nre.util.TextUtil;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;

public abstract class LicenseCounter
{
  public static Feature getEntsecLicenseFeature( )
  {
    Feature feature = Sys.getLicenseManager().getFeature( "tridium", "entSecurity" );
    return feature;
  }
  
  public static void checkLicense( Feature feature, BAbstractService service ) 
  {
    try
    { 
      // With no feature, nothing is checked or registered and no fault is set.
      if ( feature == null )  return;
      
      // A failing check goes to the catch below, which logs the error and puts the service into
      // fault.
      feature.check( );
  
      HashMap limits = LicenseCounter.getLimitsForFeature( feature );
      // Limits are built only once per feature key, so later calls keep the usage counts already
      // collected.
      if ( limits != null ) return;

      limits = new HashMap( );
      // The empty table is registered before it is filled, so a parse failure below leaves a
      // partly filled table in place.
      globalLimits.put( LicenseCounter.getGlobalKey( feature ), limits );
    
      String[ ] keys = feature.list( );
      for ( int i = 0 ; i < keys.length ; i ++)
      { 
        String key = keys[ i ];
        if ( key.endsWith( ".limit" ) == false ) continue;
          
        String val = feature.get( key );
          
        int limit = Integer.MAX_VALUE;
        // A missing value or "none" in any case means unlimited (Integer.MAX_VALUE), so "None"
        // gives MAX_VALUE and "25" gives 25; a non-numeric value throws and lands in the catch.
        if ( ( val != null ) && ( TextUtil.toLowerCase( val ).equals( "none" ) == false ) ) limit = Integer.parseInt( val );
          
        LicenseLimit lic = new LicenseLimit( );
          
        lic.key  = key;
        lic.used = 0;
        lic.limit = limit;
    
        limits.put( key, lic );
      }
    }
    catch ( Exception e )
    {
      BAccessControlService.LOG.log( Level.SEVERE, "Unlicensed: " + service.toPathString( ), e );
      service.setFaultCause( "Unlicensed: " + e );
    }
  }

  /**
   * key holds the full attribute name, including its ".limit" suffix.
   */
  static class LicenseLimit
  {
    String key;

    int limit;
    int used;
  }

  
  public static String getGlobalKey( Feature feature )
  {
    // For example, vendor "Vendor" and feature "EntSec" give the key "vendor:entsec".
    String globalKey = feature.getVendorName( ) + ":" + feature.getFeatureName( );
  
    return TextUtil.toLowerCase( globalKey );
  }
  
  private static HashMap globalLimits = new HashMap( );
  
  public static HashMap getLimitsForFeature( Feature feature )
  {
    return (HashMap) globalLimits.get( getGlobalKey( feature ) );
  }
  
  public static int getLicenseCount( Feature feature, String key )
  {
    HashMap limits = getLimitsForFeature( feature );
    if ( limits == null ) return 0;
    
    synchronized ( globalLimits )
    {
      LicenseLimit lic = (LicenseLimit)limits.get( key );
      if ( lic == null ) return 0;
    
      return lic.used;
    }
  }
  
  /**
   * Each call counts one use: it returns null when allowed or when the feature has no table,
   * "Unlicensed: key" for an unknown key, or an exceeded message. With limit 2, calls one and two
   * return null and call three returns "Exceeded x.limit of 2"; the count keeps rising past the
   * limit.
   */
  public static String checkLicenseLimit( Feature feature, String key )
  {
    synchronized ( globalLimits )
    {
      HashMap limits = getLimitsForFeature( feature );
      if ( limits == null ) return null;
    
      LicenseLimit lic = (LicenseLimit)limits.get( key );
      if ( lic == null ) return "Unlicensed: " + key;
    
      lic.used += 1;
    
      if (lic.used > lic.limit) return "Exceeded " + lic.key + " of " + lic.limit;
    
      return null;
    }
  }
  
  public static void spy( SpyWriter out )throws Exception
  {
    Iterator keyIterator = globalLimits.keySet( ).iterator( );
    while ( keyIterator.hasNext( ) )
    {
      String limitKey = (String)keyIterator.next( );
      HashMap limits = (HashMap) globalLimits.get( limitKey );
      if ( limits == null ) continue;
      
      out.startTable( true );
      out.trTitle( "License Limits for " + limitKey, 3 );
      
      out.w("<tr>").th("Attribue").th("Used").th("Limit").w("</tr>\n");
      
      Iterator it = limits.values( ).iterator( );
      while ( it.hasNext( ) )
      { 
        LicenseLimit lic = (LicenseLimit)it.next( );
        
        // MAX_VALUE is the unlimited marker set in checkLicense, so it is shown as "none".
        String limit = lic.limit == Integer.MAX_VALUE ? "none" : "" + lic.limit;
        
        out.tr( lic.key, "" + lic.used, limit );
      }
      out.endTable( );
    }
  }
}
