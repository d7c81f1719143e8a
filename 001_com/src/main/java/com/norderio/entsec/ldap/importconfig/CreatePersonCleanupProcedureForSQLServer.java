/*
 * Builds the SQL Server text of the removePersonsDeletedFromLdapServer stored procedure and checks
 * SYSOBJECTS to decide whether it still has to be created. It follows the same plan as the MySQL
 * variant: resolve the server id from the ord by suffix match, walk the cursor of candidate
 * persons, delete and count those of that server, and return the count through the output
 * parameter. Here the server id is read through a short-lived cursor, the main loop is driven by
 * @@FETCH_STATUS, and the deletions run inside one explicit transaction. The cursor query and
 * delete statement come from the inherited getToBeDeletedPersonsCursorQuery and deletePerson.
 */
package com.norderio.entsec.ldap.importconfig;

import com.tridium.orion.OrionSession;
import com.norderio.entsec.access.orion.BLdapServer;
import com.norderio.entsec.orionTools.BAppTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.baja.rdb.RdbmsContext;

/**
 * This class creates the SQL Server stored procedure for person cleanup.
 */
class CreatePersonCleanupProcedureForSQLServer extends CreatePersonCleanupProcedure {

  /**
   * The fragments are joined with no newlines, so trailing and leading spaces keep tokens apart;
   * T-SQL procedure parameters need no parentheses, so the name is followed directly by the
   * parameter list.
   */
  public String getDdl(RdbmsContext context) {
    StringBuilder sql = new StringBuilder();
    sql.append("CREATE PROCEDURE                                                                    ");
    sql.append("removePersonsDeletedFromLdapServer");
    sql.append("    @ldapServerOrdString VARCHAR(255),                                              ");
    sql.append("    @noOfDeletedPersons INT OUTPUT                                                  ");
    sql.append("AS                                                                                  ");
    sql.append("BEGIN                                                                               ");
    sql.append("    DECLARE @dnRefToDelete VARCHAR(255),                                            ");
    sql.append("            @dnToBeDelete VARCHAR(255),                                             ");
    sql.append("            @personToDelete BINARY(16),                                             ");
    sql.append("            @ldapServerOrdWithPrefix VARCHAR(255),                                  ");
    sql.append("            @ldapServerIdFromOrd BINARY(16),                                        ");
    sql.append("            @ldapServerIdFromQuery BINARY(16);                                      ");
    sql.append("    DECLARE person_cursor CURSOR FOR                                                ");
    // The cursor query must yield four columns in the order the FETCH statements read them: a
    // 16-byte person id, a 16-byte LDAP server id and two DN strings.
    sql.append(getToBeDeletedPersonsCursorQuery());
    // Only the first row of this cursor is fetched, so if several ords share the suffix the first
    // row returned supplies the id; if none matches, @ldapServerIdFromOrd stays NULL and, under
    // the default ANSI_NULLS setting, the comparison in the loop is not true for any row.
    sql.append("    DECLARE ldapServerIdFromOrd_cursor CURSOR FOR                                   ");
    sql.append("    select ldapServerId                                                             ");
    sql.append("      from ").append(BAppTable.getTableName(BLdapServer.ORION_TYPE));
    // The leading '%' makes LIKE a suffix match, so a stored ord with extra text before the slot
    // path still matches, for example 'slot:/Drivers/Ldap' matches 'station:|slot:/Drivers/Ldap'.
    sql.append("     where ord like CONCAT('%', @ldapServerOrdString);                              ");
    sql.append("    OPEN ldapServerIdFromOrd_cursor;                                                ");
    sql.append("    FETCH NEXT FROM ldapServerIdFromOrd_cursor INTO  @ldapServerIdFromOrd;          ");
    sql.append("    CLOSE ldapServerIdFromOrd_cursor;                                               ");
    sql.append("    DEALLOCATE ldapServerIdFromOrd_cursor;                                          ");
    sql.append("    SET @noOfDeletedPersons = 0;                                                    ");
    sql.append("    OPEN person_cursor;                                                             ");
    // The priming fetch sets @@FETCH_STATUS; the WHILE then runs once per fetched row and stops at
    // the first failed fetch, so an empty cursor runs the body zero times.
    sql.append("    FETCH NEXT FROM person_cursor INTO  @personToDelete,                            ");
    sql.append("                                        @ldapServerIdFromQuery,                     ");
    sql.append("                                        @dnToBeDelete,                              ");
    sql.append("                                        @dnRefToDelete;                             ");
    // All deletions made by the loop are held in one transaction and committed together after the
    // last row.
    sql.append("    BEGIN TRANSACTION                                                               ");
    sql.append("    WHILE @@FETCH_STATUS = 0                                                        ");
    sql.append("    BEGIN                                                                           ");
    // Only persons whose server id equals the resolved id are deleted and counted; rows of other
    // servers are skipped.
    sql.append("        IF (@ldapServerIdFromQuery = @ldapServerIdFromOrd)                          ");
    sql.append("            BEGIN                                                                   ");
    sql.append(deletePerson("@personToDelete"));
    sql.append("                SET @noOfDeletedPersons = @noOfDeletedPersons + 1;                  ");
    sql.append("            END;                                                                    ");
    sql.append("        FETCH NEXT FROM person_cursor INTO  @personToDelete,                        ");
    sql.append("                                            @ldapServerIdFromQuery,                 ");
    sql.append("                                            @dnToBeDelete,                          ");
    sql.append("                                            @dnRefToDelete;                         ");
    sql.append("    END;                                                                            ");
    sql.append("    COMMIT TRANSACTION                                                              ");
    // DEALLOCATE frees the cursor name as well as its resources, so a later run of the procedure
    // can declare person_cursor again.
    sql.append("    CLOSE person_cursor;                                                            ");
    sql.append("    DEALLOCATE person_cursor;                                                       ");
    sql.append("END                                                                                 ");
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
    // XTYPE 'P' selects stored procedures; unlike the MySQL check there is no schema filter, so a
    // procedure of this name in any schema of the current database counts as present.
    StringBuilder query = new StringBuilder();
    query.append("  SELECT COUNT(1)     "); //NON-NLS
    query.append("    FROM SYSOBJECTS    "); //NON-NLS
    query.append("   WHERE XTYPE = 'P'   "); //NON-NLS
    query.append("     AND NAME = ?      ");
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet rs = null;
    try {
      connection = getConnection(session);
      statement = connection.prepareStatement(query.toString());
      int paramIndex = 0;
      statement.setString(++paramIndex, "removePersonsDeletedFromLdapServer");
      rs = statement.executeQuery();
      if (rs.next()) {
        // A count of 1 or more means the procedure already exists, so the caller skips creation.
        if (rs.getInt(1) > 0) { // Is the procedure already there?
          return false;
        }
      }
    } finally {
      // Closing happens in the order result set, statement, connection; a SQLException while
      // closing is printed and swallowed, so it does not replace the returned value or an
      // exception from the try block.
      try{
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
    // Reached when the count is zero, meaning the procedure is absent and should be created.
    return true;// Procedure will be created...
  }
}
