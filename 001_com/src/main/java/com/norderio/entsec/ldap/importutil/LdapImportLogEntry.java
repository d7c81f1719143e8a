/*
 * An immutable log line whose text comes from toString.
 */
package com.norderio.entsec.ldap.importutil;

/** One line of an import's log: its message, level and whether it concerns a user of the import. */
public class LdapImportLogEntry
{
  public LdapImportLogEntry(String message, AuditLogEntryStatus status, boolean userEntry)
  {
    this.message = message;
    this.status = status;
    this.userEntry = userEntry;
  }

  /**
   * For example, level WARNING with message "Invalid attribute of x" prints as "WARNING: Invalid
   * attribute of x".
   */
  public String toString() { return status + ": " + message; }

  private final String message;
  private final AuditLogEntryStatus status;
  private final boolean userEntry;
}
