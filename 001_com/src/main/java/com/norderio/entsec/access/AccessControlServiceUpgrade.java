package com.norderio.entsec.access;

import com.tridium.bql.cursor.BogCursor;
import com.tridium.orion.priv.dt.BDynamicTable;
import com.norderio.entsec.isom.BEntsecISOMServlet;
import com.norderio.entsec.roles.BEntsecRole;
import com.norderio.entsec.threat.BThreatLevelGroup;
import com.norderio.entsec.threat.BThreatLevelGroupRec;

import java.util.logging.Level;

import javax.baja.category.BCategory;
import javax.baja.category.BCategoryService;
import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.role.BRoleService;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Version;
import javax.baja.web.BWebService;

public abstract class AccessControlServiceUpgrade {


  /**
   * Runs every upgrade step newer than oldVersion and then stamps the
   * service with the current software version.
   */
  public static void upgrade( BAccessControlService service, Version oldVersion, Version newVersion) throws Exception
  {
    if ( SECURITY_2_0_50.compareTo( oldVersion ) > 0 )
    {
      BAccessControlService.LOG.info( "Starting Access Control Service Upgrade from " + oldVersion + " to " + SECURITY_2_0_50 + " ..." );
      BRoleService roleService = (BRoleService) Sys.getService( BRoleService.TYPE );
      BEntsecRole[] roles = (BEntsecRole[]) roleService.getChildren( BEntsecRole.class );
      BCategoryService catService = (BCategoryService) Sys.getService( BCategoryService.TYPE );
      BCategory[] categories = (BCategory[]) catService.getChildren( BCategory.class );
      // The highest category index sets the size of the array built in getUpgradedPermissionsMap,
      // so every category index fits.
      int maxIndex = 0;
      for ( int i = 0; i < categories.length; i++ )
      {
        if ( categories[i].getIndex() > maxIndex )
          maxIndex = categories[ i ].getIndex();
      }
      for ( int i = 0; i < roles.length; i++ )
      {
        BPermissionsMap map = (BPermissionsMap) roles[i].getPermissions();
        BEntsecRole role = roles[i];
        // Super-user maps already grant everything, so they are left unchanged.
        if ( map.isSuperUser() )
          continue;
        role.setPermissions( getUpgradedPermissionsMap(map, categories, catService, maxIndex) );
      }

      service.setSoftwareVersion( SECURITY_2_0_50.toString() );

      BAccessControlService.LOG.info( "Upgrade from " + oldVersion + " to " + SECURITY_2_0_50 + " complete." );
    }

    if ( SECURITY_2_0_50_1.compareTo( oldVersion ) > 0 )
    {
      // Walks every station component of the two listed types.
      BogCursor c = new BogCursor( Sys.getStation(), 1000, new Type[]{ BQuery.TYPE, BDynamicTable.TYPE }, false, null );
      while ( c.next() )
      {
        BComponent component = (BComponent) c.get();
        if ( component instanceof BDynamicTable )
        {
          BDynamicTable dt = (BDynamicTable)component;
          try
          {
            // A table whose columns can't be reset is logged at INFO and skipped, so the scan goes
            // on.
            dt.setColumns( dt.getDefaultColumns() );
          }
          catch ( Exception e )
          {
            BAccessControlService.LOG.log( Level.INFO, "Cannot reset Columns for " + dt.getType() + "-" + dt.getSlotPath(), e );
          }
        }
        else if ( component instanceof BQuery )
        {
          BQuery query = (BQuery)component;
          BProjection projection = query.getProjection();
          if ( projection != null )
          {
            // Frozen projections are declared slots and can't be removed; only added ones are
            // dropped.
            if ( !projection.getPropertyInParent().isFrozen() )
            {
              query.remove( "projection" );
            }
          }
        }
      }

      service.setSoftwareVersion( SECURITY_2_0_50_1.toString() );
      BAccessControlService.LOG.info( "Upgrade from " + SECURITY_2_0_50 + " to " + SECURITY_2_0_50_1 + " complete." );
    }

    if ( SECURITY_2_2_9_1.compareTo( oldVersion ) > 0 )
    {
      // One counter for the whole scan keeps the generated names unique. The first long path gets
      // "renamed_0" and a parent "renamed_1"; the next gets "renamed_2" and "renamed_3".
      int renameIndex = 0;
      BogCursor c = new BogCursor( Sys.getStation(), 1000, new Type[]{ BThreatLevelGroup.TYPE }, false, null );
      while ( c.next() )
      {
        String path = null;
        try
        {
          BThreatLevelGroup group = (BThreatLevelGroup) c.get();
          BThreatLevelGroupRec rec = new BThreatLevelGroupRec();
          rec.mapFrom( group );
          path = rec.getPath();
          if ( path.length() > BThreatLevelGroupRec.MAX_PATH_LENGTH )
          {
            String newName = "renamed_" + renameIndex;
            renameIndex++;
            // The parent name uses up a number even when the parent is not renamed, so the numbers
            // can have gaps.
            String newParentName = "renamed_" + renameIndex;
            renameIndex++;
            // The child is renamed first; the parent is then reached again through the same group.
            group.getParent().asComponent().rename( group.getPropertyInParent(), newName );
            if ( group.getParent() instanceof BThreatLevelGroup )
            {
              group.getParent().getParent().asComponent().rename( group.getParent().getPropertyInParent(), newParentName );
            }
            BAccessControlService.LOG.warning( "Threat Level Group Path too long, shortening last two names for Threat Level's with path from '" +
              path + "' to '" + newParentName + "/" + newName + "'." );
          }
        }
        catch ( Exception e )
        {
          BAccessControlService.LOG.log( Level.SEVERE, "Threat Level Group Path too long, please fix this path " +
              "manually before Threat Level Group can work properly: " + path, e );
        }
      }

      service.setSoftwareVersion( SECURITY_2_2_9_1.toString() );

      // This value is used only in the log message below.
      Version myVersion = oldVersion;
      if ( oldVersion.compareTo( SECURITY_2_0_50_1 ) < -1 )
      {
        myVersion = SECURITY_2_0_50_1;
      }
      BAccessControlService.LOG.info( " Upgrade from " + myVersion + " to " + SECURITY_2_2_9_1 + " complete.");
    }

    if ( SECURITY_2_3_111.compareTo( oldVersion ) > 0 )
    {
      BWebService webService = (BWebService)Sys.getService( BWebService.TYPE );
      // The servlet is added only when no child named "EntsecISOMServlet" exists, so running this
      // again does not add it twice.
      if ( webService.get( "EntsecISOMServlet" ) == null )
      {
        BEntsecISOMServlet entsecISOMServlet = new BEntsecISOMServlet();
        entsecISOMServlet.setEnabled( true );
        webService.add( null, entsecISOMServlet );
      }

      BAccessControlService.LOG.info( "Upgrade from " + oldVersion + " to " + SECURITY_2_3_111 + " complete." );
    }

    // The final stamp happens even when no step ran.
    service.setSoftwareVersion( BAccessControlService.CURRENT_SOFTWARE_VERSION.toString() );
  }

  /**
   * Adds one category to the role by appending "index=permissions" to the map's string form and
   * decoding the result back. Separators are added only between entries, so an empty map gets no
   * leading ";". Null roles and super-user roles are left unchanged.
   */
  public static void addCategoryToRole( BCategory c, BPermissions permissions, BEntsecRole role )throws Exception
  {
    if ( ( role == null ) || ( role.getPermissions().isSuperUser( ) ) ) return;

    BPermissionsMap map = role.getPermissions();
    String encoded = map.encodeToString();
    if ( encoded.length() > 0 ) encoded += ";";
    encoded += "" + c.getIndex() + "=" + permissions.encodeToString();
    map = (BPermissionsMap)map.decodeFromString( encoded );
    role.setPermissions( map );
  }

  /**
   * Builds an array indexed by category index. A category whose slot in the category service has
   * the userDefined1 flag keeps its permissions only if they include admin read, write or invoke;
   * otherwise it gets none. Indexes that no category uses stay unset in the array.
   */
  public static BPermissionsMap getUpgradedPermissionsMap(BPermissionsMap map, BCategory[] categories, BCategoryService catService, int maxIndex )
  {
    BPermissions[] permissionList = new BPermissions[ maxIndex + 1 ];
    for ( int i = 0; i < categories.length; i++ )
    {
      BPermissions permissions = map.getPermissions( categories[ i ].getIndex() );
      if ( Flags.isUserDefined1( catService, categories[ i ].getPropertyInParent() ) )
      {
        if ( !(permissions.hasAdminRead() || permissions.hasAdminWrite() || permissions.hasAdminInvoke()) )
        {
          permissions = BPermissions.none;
        }
      }
      permissionList[ categories[ i ].getIndex() ] = permissions;
    }
    return BPermissionsMap.make( permissionList );
  }

  public static final Version SECURITY_2_0_50_1            = new Version( "2.0.50.1" );
  public static final Version SECURITY_2_0_50              = new Version( "2.0.50" );
  public static final Version SECURITY_2_0_23              = new Version( "2.0.23" );
  
  public static final Version SECURITY_2_2_1              = new Version( "2.2.1" );
  
  public static final Version SECURITY_2_2_9_1 = new Version( "2.2.9.1" );
  public static final Version SECURITY_2_1_9 = new Version( "2.1.9" );

  public static final Version SECURITY_2_2_8_9 = new Version( "2.2.8.9" );
  public static final Version SECURITY_2_2_8_14 = new Version( "2.2.8.14" );

  public static final Version SECURITY_2_3_17 = new Version( "2.3.17" );
  public static final Version SECURITY_2_3_111 = new Version( "2.3.111" );
}
