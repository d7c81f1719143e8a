/*
 * An immutable triple of strings; refColumnName must not be null, because
 * LdapImportMakeDatabaseEntry calls length on it and skips columns where it is non-empty.
 */
package com.norderio.entsec.ldap.importutil;

/** The database column an LDAP attribute maps to: its name, its table and the reference column it is reached through. */
public class ColumnDetails
{
  public ColumnDetails(String columnName, String tableName, String refColumnName)
  {
    this.columnName = columnName;
    this.tableName = tableName;
    this.refColumnName = refColumnName;
  }

  public String getColumnName() { return columnName; }
  public String getTableName() { return tableName; }
  public String getRefColumnName() { return refColumnName; }

  private final String columnName;
  private final String tableName;
  private final String refColumnName;
}
