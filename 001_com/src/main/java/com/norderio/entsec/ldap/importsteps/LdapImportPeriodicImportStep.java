package com.norderio.entsec.ldap.importsteps;

import com.norderio.entsec.ldap.importconfig.BLdapImportConfig;
import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.users.BLdapUser;

import javax.baja.sys.BVector;

/**
 * The purpose of this class is to construct LDAP Changes list to get LDAP users for import.
 */
public class LdapImportPeriodicImportStep extends LdapImportPrepareStep
{

  /**
   * Constructor for the object 
   * 
   * @param server The network the import is being run against
   */
  public LdapImportPeriodicImportStep(BLdapServer server)
  {
    super(server);
  }


  /**
   * Main logic of the step 
   * 
   * Copies the users of the change log of the import configuration into the import data
   * 
   * @return true always
   */
  public boolean execute()
  {
    BLdapImportConfig mixin = (BLdapImportConfig) server.getMixIn(BLdapImportConfig.TYPE);
    BLdapUser[] users = null;
    // A fresh ImportData is created on each run. Without the import config mixin, it carries no
    // user list.
    importData = new ImportData();
    
    if (mixin != null)
    {
      BVector changeLog = mixin.getChangeLog();
      users = (BLdapUser[]) changeLog.getChildren(BLdapUser.class);
      BLdapUser[] importUsers = new BLdapUser[users.length];
      for (int i = 0; i < users.length; i++)
      {
        // Copies are handed to the import, so the change log's own children are not passed on.
        importUsers[i] = (BLdapUser) users[i].newCopy(true);
      }

      // The whole change log is imported as one batch, and no further pages are requested.
      importData.setHasMore(false);
      importData.setUserList(importUsers);
    }
    return true;
  }
}
