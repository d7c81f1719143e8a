/*
 * Two levels, and LdapImportLogEntry prints the constant name before each message.
 */
package com.norderio.entsec.ldap.importutil;

/** The level of an import log entry. */
public enum AuditLogEntryStatus
{
  INFO, WARNING
}
