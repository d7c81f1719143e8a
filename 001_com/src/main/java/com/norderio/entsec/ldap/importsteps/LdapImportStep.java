/*
 * Base of the import steps: it keeps the driver server and a logger under the same name the import
 * config uses, and leaves execute and getStepData to subclasses.
 */
package com.norderio.entsec.ldap.importsteps;

import com.norderio.entsec.ldap.importvalidate.ILdapImportEntryValidator;
import com.norderio.ldapDriver.BLdapServer;

import java.util.logging.Logger;

/** One step of an LDAP import on a server: execute does the step's work, getStepData gives what it made. */
public abstract class LdapImportStep
{
  public LdapImportStep(BLdapServer server) { this.server = server; }

  public abstract boolean execute();

  public abstract Object getStepData();

  /** The validators a user must pass before the import writes it; none by default. */
  public ILdapImportEntryValidator[] getApplicableValidators() { return new ILdapImportEntryValidator[0]; }

  protected final BLdapServer server;
  /**
   * Each step instance looks up the logger, but all use one name.
   */
  protected final Logger log = Logger.getLogger("entsec.ldapImport");
}
