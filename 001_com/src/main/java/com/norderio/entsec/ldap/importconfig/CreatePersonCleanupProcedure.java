/*
 * Builds and installs a database procedure that removes persons whose directory entry is gone.
 * createIfMissing picks the SQL Server or MySQL subclass from the JDBC url, asks it whether the
 * procedure is absent, and if so runs the subclass's DDL on a raw connection. The protected query
 * and delete methods give subclasses shared SQL text.
 */
package com.norderio.entsec.ldap.importconfig;

import com.norderio.entsec.access.orion.BLdapServer;
import com.norderio.entsec.access.orion.BLdapServerPersonEntry;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.orionTools.BAppTable;
import com.tridium.orion.OrionSession;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.baja.rdb.RdbmsContext;

/**
 * The stored procedure removePersonsDeletedFromLdapServer in the dialect of the Orion database:
 * it deletes the persons of an LDAP server whose DN is not among the server's LdapServerPersonEntry rows.
 */
public abstract class CreatePersonCleanupProcedure
{
  public abstract String getDdl(RdbmsContext context);

  protected abstract boolean isProcedureCreationRequired(OrionSession session) throws SQLException;

  /** Creates the procedure of the session's database when the database lacks it. */
  public static void createIfMissing(OrionSession session) throws SQLException
  {
    String url = session.getOrionDatabase().getUrl();
    // Any url not starting with jdbc:sqlserver: is treated as MySQL, including urls of other
    // drivers.
    CreatePersonCleanupProcedure procedure = url.startsWith("jdbc:sqlserver:")
      ? new CreatePersonCleanupProcedureForSQLServer() : new CreatePersonCleanupProcedureForMySQL();
    if (!procedure.isProcedureCreationRequired(session)) return;
    Connection connection = procedure.getConnection(session);
    // The statement is closed by try-with-resources, and the connection is closed in finally even
    // when the DDL fails.
    try (Statement statement = connection.createStatement())
    {
      statement.execute(procedure.getDdl(session.getOrionDatabase().getRdbms()));
    }
    finally
    {
      procedure.closeConnection(connection);
    }
  }

  /** Person id, server id, DN and the DN's entry (none) of each person of the server given by ord whose DN left the directory. */
  protected String getToBeDeletedPersonsCursorQuery()
  {
    // SQL Server procedure parameters carry an @ prefix and the MySQL parameter does not.
    String param = this instanceof CreatePersonCleanupProcedureForSQLServer ? "@ldapServerOrdString" : "ldapServerOrdString";
    // The LEFT JOIN with IS NULL keeps only persons with no matching entry row, and LIKE with a
    // leading % matches server ords that end with the parameter's value.
    return " SELECT p.personId, s.ldapServerId, p.distinguishedName, e.distinguishedName"
      + " FROM " + BAppTable.getTableName(BPerson.ORION_TYPE) + " p"
      + " JOIN " + BAppTable.getTableName(BLdapServer.ORION_TYPE) + " s ON s.ord = p.ldapServerOrd"
      + " LEFT JOIN " + BAppTable.getTableName(BLdapServerPersonEntry.ORION_TYPE) + " e"
      + " ON e.ldapServerOrd = p.ldapServerOrd AND e.distinguishedName = p.distinguishedName"
      + " WHERE e.distinguishedName IS NULL AND s.ord LIKE CONCAT('%', " + param + "); ";
  }

  /** Deletes the person whose id the variable holds. */
  protected String deletePerson(String personIdVariable)
  {
    // The variable name is inserted unquoted, so callers pass a procedure variable, not a literal
    // value.
    return " DELETE FROM " + BAppTable.getTableName(BPerson.ORION_TYPE) + " WHERE personId = " + personIdVariable + "; ";
  }

  protected Connection getConnection(OrionSession session) throws SQLException
  {
    return session.getOrionDatabase().getRdbms().getConnection();
  }

  protected void closeConnection(Connection connection) throws SQLException
  {
    // A null connection is accepted and ignored.
    if (connection != null) connection.close();
  }
}
