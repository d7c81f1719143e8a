package com.norderio.ldapDriver.users;

import com.tridium.ndriver.BNDeviceFolder;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Container for BLdapUser objects.
 */
public class BLdapUsersFolder
        extends BNDeviceFolder
{
/*-
 class BLdapUsersFolder
 {
   properties
   {
   }
   actions
   {
   }

 }
-*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * @return the type
   */
  @Override
  public Type getType() { return TYPE; }

  /**
   * The {@code Type} associated with {@code BLdapUsersFolder}.
   */
  public static final Type TYPE = Sys.loadType(BLdapUsersFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
