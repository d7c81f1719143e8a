/*
 * Builds the MySQL text of the removePersonsDeletedFromLdapServer stored procedure and checks
 * INFORMATION_SCHEMA to decide whether it still has to be created. getDdl fills in the cursor
 * query and the delete statement from the inherited getToBeDeletedPersonsCursorQuery and
 * deletePerson, and takes the LDAP server table name from BAppTable. The procedure takes a VARCHAR
 * input and an INT output, which matches the two-placeholder CALL made by the cleanup job with the
 * server slot path string. isProcedureCreationRequired opens its own connection through the
 * inherited getConnection and closes it before returning.
 */
package com.norderio.entsec.ldap.importconfig;

import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BLdapServer;
import com.norderio.entsec.ldap.importutil.LdapImportUtils;
import com.norderio.entsec.orionTools.BAppTable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.rdb.RdbmsContext;

/**
 * This class creates the MySQL stored procedure for person cleanup.
 */
class CreatePersonCleanupProcedureForMySQL extends CreatePersonCleanupProcedure {

  private static Logger LOG = Logger.getLogger("entsec:CreatePersonCleanupProcedureForMySQL");

  /**
   * The fragments are joined with no newlines, so the trailing spaces of each fragment keep tokens
   * apart, and the appended table name and generated fragments must end where the next fragment
   * can follow.
   */
  public String getDdl(RdbmsContext context) {
    StringBuilder sql = new StringBuilder();
    sql.append(" CREATE PROCEDURE                                                           ");
    sql.append("removePersonsDeletedFromLdapServer");
    sql.append("  (                                                                         ");
    sql.append("     IN ldapServerOrdString VARCHAR(255),                                   ");
    sql.append("     OUT noOfDeletedPersons INT                                             ");
    sql.append("  )                                                                         ");
    sql.append(" BEGIN                                                                      ");
    sql.append("    DECLARE done INT;                                                       ");
    sql.append("    DECLARE dnToBeDelete VARCHAR(255);                                      ");
    sql.append("    DECLARE dnRefToDelete VARCHAR(255);                                     ");
    sql.append("    DECLARE personToDelete BINARY(16);                                      ");
    sql.append("    DECLARE ldapServerOrdWithPrefix VARCHAR(255);                           ");
    sql.append("    DECLARE ldapServerIdFromOrd BINARY(16);                                 ");
    sql.append("    DECLARE ldapServerIdFromQuery BINARY(16);                               ");
    sql.append("    DECLARE person_cursor CURSOR FOR                                        ");
    // The cursor query must yield four columns in the order the FETCH statements read them: a
    // 16-byte person id, a 16-byte LDAP server id and two DN strings, and it must end with its own
    // semicolon.
    sql.append(getToBeDeletedPersonsCursorQuery());
    // MySQL requires handler declarations after variables and cursors; when a FETCH finds no
    // further row, this EXIT handler leaves the BEGIN...END block, which is what ends read_loop.
    sql.append("    DECLARE EXIT HANDLER FOR NOT FOUND SET done = 0;                        ");
    // The leading '%' turns LIKE into a suffix match, so a stored ord with extra text in front of
    // the slot path still matches, for example 'slot:/Drivers/Ldap' matches
    // 'station:|slot:/Drivers/Ldap'.
    sql.append("    SET ldapServerOrdWithPrefix = CONCAT('%', ldapServerOrdString);         ");
    sql.append("    select ldapServerId into ldapServerIdFromOrd                            ");
    sql.append("      from ").append(BAppTable.getTableName(BLdapServer.ORION_TYPE)) ;
    sql.append("     where ord like ldapServerOrdWithPrefix;                                ");
    sql.append("    SET noOfDeletedPersons = 0;                                             ");
    sql.append("    OPEN person_cursor;                                                     ");
    // The first row is fetched before the loop so that each pass handles one already fetched row
    // and reads the next one at its end.
    sql.append("        FETCH person_cursor INTO    personToDelete,                         ");
    sql.append("                                    ldapServerIdFromQuery,                  ");
    sql.append("                                    dnToBeDelete,                           ");
    sql.append("                                    dnRefToDelete;                          ");
    sql.append("    read_loop: LOOP                                                         ");
    // Only rows whose server id equals the id resolved from the ord are deleted and counted; rows
    // of other servers are skipped.
    sql.append("        IF (ldapServerIdFromQuery = ldapServerIdFromOrd) THEN               ");
    sql.append(deletePerson("personToDelete"));
    sql.append("            SET noOfDeletedPersons = (noOfDeletedPersons + 1);              ");
    sql.append("        END IF;                                                             ");
    sql.append("        FETCH person_cursor INTO    personToDelete,                         ");
    sql.append("                                    ldapServerIdFromQuery,                  ");
    sql.append("                                    dnToBeDelete,                           ");
    sql.append("                                    dnRefToDelete;                          ");
    sql.append("    END LOOP;                                                               ");
    sql.append("    CLOSE person_cursor;                                                    ");
    sql.append("    select noOfDeletedPersons;                                              ");
    sql.append("    COMMIT;                                                                 ");
    sql.append(" END                                                                        ");
    return sql.toString();
  }

  /**
   * Returns true if the procedure to delete is not there in database else false
   * @param session - orion session object.
   * @return - true if the procedure to delete is not there in database else false
   * @throws <code>SQLException</code>
   */
  protected boolean isProcedureCreationRequired(OrionSession session)
  throws SQLException {
    StringBuilder query = new StringBuilder();
    query.append("  SELECT COUNT(1)                     "); //NON-NLS
    query.append("    FROM INFORMATION_SCHEMA.ROUTINES  "); //NON-NLS
    query.append("   WHERE ROUTINE_TYPE = 'PROCEDURE'   "); //NON-NLS
    query.append("     AND ROUTINE_SCHEMA = ?           ");
    query.append("     AND ROUTINE_NAME = ?             ");
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet rs = null;
    try {
      connection = getConnection(session);
      DatabaseMetaData metaData = connection.getMetaData();
      String dbURL = metaData.getURL();
      statement = connection.prepareStatement(query.toString());
      int paramIndex = 0;
      // The schema name comes from the JDBC URL because ROUTINES lists routines of every schema,
      // and the check must only see the connected database.
      String dbSchemaName = LdapImportUtils.getDBSchemaName(dbURL);
      LOG.log(Level.FINE, "dbSchemaName: {0}", dbSchemaName);
      statement.setString(++paramIndex, dbSchemaName);
      statement.setString(++paramIndex, "removePersonsDeletedFromLdapServer");
      rs = statement.executeQuery();
      if (rs.next()) {
        // COUNT(1) yields one row; a count of 1 or more means a procedure with this name exists in
        // the schema, so nothing needs creating.
        if (rs.getInt(1) > 0) { // Is the procedure already there?
          return false;
        }
      }
    } finally {
      // Closing happens in the order result set, statement, connection; a SQLException while
      // closing is printed and swallowed, so it does not replace the returned value or an
      // exception thrown in the try block.
      try {
      if (rs != null) {
          rs.close();
        }
      if(statement != null) {
        statement.close();
      }
      closeConnection(connection);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    // Reached when the count is zero or no row came back, meaning the procedure is absent and the
    // caller should create it.
    return true;// Procedure will be created...
  }
}
