package com.norderio.entsec;

import com.tridium.fox.sys.BFoxSession;

import javax.baja.naming.BISession;
import javax.baja.role.BIRole;
import javax.baja.role.BRoleService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUserService;

/**
 * Used to determine what should be
 * backed up and restored
 */
public final class BEntsecUserPermissionsInfo extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "fileName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>fileName</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#getFileName
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#setFileName
   */
  public static final Property fileName = newProperty(0, BString.make("userPermissions.xml") ,null);
  
  /**
   * Get the <code>fileName</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#fileName
   */
  public String getFileName() { return getString(fileName); }
  
  /**
   * Set the <code>fileName</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#fileName
   */
  public void setFileName(String v) { setString(fileName,v,null); }

////////////////////////////////////////////////////////////////
// Property "categorizations"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>categorizations</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#getCategorizations
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#setCategorizations
   */
  public static final Property categorizations = newProperty(0, true ,null);
  
  /**
   * Get the <code>categorizations</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#categorizations
   */
  public boolean getCategorizations() { return getBoolean(categorizations); }
  
  /**
   * Set the <code>categorizations</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#categorizations
   */
  public void setCategorizations(boolean v) { setBoolean(categorizations,v,null); }

////////////////////////////////////////////////////////////////
// Property "categories"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>categories</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#getCategories
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#setCategories
   */
  public static final Property categories = newProperty(0, true ,null);
  
  /**
   * Get the <code>categories</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#categories
   */
  public boolean getCategories() { return getBoolean(categories); }
  
  /**
   * Set the <code>categories</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#categories
   */
  public void setCategories(boolean v) { setBoolean(categories,v,null); }

////////////////////////////////////////////////////////////////
// Property "roles"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>roles</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#getRoles
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#setRoles
   */
  public static final Property roles = newProperty(0, true ,null);
  
  /**
   * Get the <code>roles</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#roles
   */
  public boolean getRoles() { return getBoolean(roles); }
  
  /**
   * Set the <code>roles</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#roles
   */
  public void setRoles(boolean v) { setBoolean(roles,v,null); }

////////////////////////////////////////////////////////////////
// Property "users"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>users</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#getUsers
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#setUsers
   */
  public static final Property users = newProperty(0, false ,null);
  
  /**
   * Get the <code>users</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#users
   */
  public boolean getUsers() { return getBoolean(users); }
  
  /**
   * Set the <code>users</code> property.
   * @see com.norderio.entsec.BEntsecUserPermissionsInfo#users
   */
  public void setUsers(boolean v) { setBoolean(users,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEntsecUserPermissionsInfo.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Factory method for LOAD scenario.
   */
  public static BEntsecUserPermissionsInfo makeLoad()
  {
    // Keeps every default: file name "userPermissions.xml", categorizations, categories and roles
    // selected, users not selected.
    BEntsecUserPermissionsInfo info = new BEntsecUserPermissionsInfo();
    return info;
  }

  /**
   * Factory method for SAVE scenario.
   */
  public static BEntsecUserPermissionsInfo makeSave()
  {
    // Same defaults as LOAD; the two factories differ only in the scenario they are called for.
    BEntsecUserPermissionsInfo info = new BEntsecUserPermissionsInfo();
    return info;
  }

  /**
   * Factory method for CLEAR scenario.
   */
  public static BEntsecUserPermissionsInfo makeClear()
  {
    BEntsecUserPermissionsInfo info = new BEntsecUserPermissionsInfo();
    // Hiding fileName keeps it out of the summary, so a CLEAR summary lists only the selected
    // sections.
    info.setFlags(fileName, Flags.HIDDEN);

    return info;
  }

  /**
   * Factory method for AUTOLOAD scenario.
   */
  public static BEntsecUserPermissionsInfo makeAutoLoad()
  {
    return makeAutoLoad(null);
  }

  /**
   * Factory method for AUTOLOAD scenario.
   */
  public static BEntsecUserPermissionsInfo makeAutoLoad(BISession session)
  {
    BEntsecUserPermissionsInfo info = new BEntsecUserPermissionsInfo();
    // Hidden and blanked, so getSummary skips the file name by either check.
    info.setFlags(fileName, Flags.HIDDEN);
    info.setFileName("");
    
    BUserService userService = null;
    if (session != null)
    {
      // A non-null session must be a BFoxSession; any other BISession implementation fails this
      // cast.
      BFoxSession fs = (BFoxSession)session;
      userService = (BUserService)fs.getService(BUserService.TYPE);
      // Only the session path leases the service; the local lookup below takes no lease.
      userService.lease(5);
    }
    else
    {
      userService = (BUserService)Sys.getService(BUserService.TYPE);
    }
    
    // The role service is always looked up locally through Sys, even when a session is given.
    BRoleService roleService = (BRoleService)Sys.getService(BRoleService.TYPE);
    BIRole[] roleArray = (BIRole[])roleService.getChildren(BIRole.class);

    // With no BIRole children under the role service, roles is deselected and drops out of the
    // summary.
    boolean showRoles = (roleArray.length > 0);
    info.setRoles(showRoles);
    
    return info;
  }


  /**
   * Returns toString() and summary.
   */
  public String toString(Context context)
  {
    // Example with LOAD defaults: the super string, then ": userPermissions.xml Categorizations
    // Categories Roles".
    return super.toString(context) + ':' + getSummary(context);
  }

  /**
   * Each selected item is appended with a leading space; the result is empty when nothing is
   * selected and the file name is hidden or empty.
   */
  public String getSummary(Context context)
  {
    StringBuffer sb = new StringBuffer();
    // The file name is shown only when it is both visible and non-empty.
    if (!Flags.isHidden(this, fileName) && (getFileName().length() > 0))
      sb.append(' ').append(getFileName());
    if (this.getCategorizations())
      sb.append(' ').append("Categorizations");
    if (this.getCategories())
      sb.append(' ').append("Categories");
    if (this.getRoles())
      sb.append(' ').append("Roles");
    if (this.getUsers())
      sb.append(' ').append("Users");

    return sb.toString();
  }
}
