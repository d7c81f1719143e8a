/*
 * A single pass-or-fail check of an LDAP user against one database-entry import step; each
 * implementation supplies its own rule.
 */
package com.norderio.entsec.ldap.importvalidate;

import com.norderio.entsec.ldap.importsteps.LdapImportMakeDatabaseEntry;
import com.norderio.ldapDriver.users.BLdapUser;

/** Decides whether an LDAP user may be imported by a step. */
public interface ILdapImportEntryValidator
{
  boolean isValid(BLdapUser user, LdapImportMakeDatabaseEntry step);
}
