/*
 * Declares an abstract job type that carries the LDAP server it works on; getServer returns null
 * until setServer is called.
 */
package com.norderio.ldapDriver.users;

import com.norderio.ldapDriver.BLdapServer;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A job that removes the data of users who left the directory of its LDAP server. */
public abstract class BCleanupUserDataJob
  extends BSimpleJob
{
  public BLdapServer getServer() { return server; }
  public void setServer(BLdapServer server) { this.server = server; }

  /**
   * A plain field, not a property, so it is not saved with the job.
   */
  private BLdapServer server;

  public static final Type TYPE = Sys.loadType(BCleanupUserDataJob.class);
}
