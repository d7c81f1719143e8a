package com.norderio.entsec.ldap.importconfig;

import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.BatchStatement;
import com.norderio.accessDriver.enums.activity.BLDAPActivityEnum;
import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.access.orion.BLdapServerPersonEntry;
import com.norderio.entsec.ldap.importsteps.LdapImportPrepareStep;
import com.norderio.entsec.ldap.importsteps.LdapImportStep;
import com.norderio.entsec.ldap.importutil.LdapImportUtils;
import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ldapDriver.users.BCleanupUserDataJob;
import com.norderio.ldapDriver.users.BLdapUser;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BIAgent;
import javax.baja.query.util.Predicates;
import javax.baja.sys.BajaException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This job identifies the LDAP person records which got deleted from the LDAP server and
 * removes them by calling the person cleanup stored procedure.
 */
public class BLdapTempImportForPersonCleanupJob extends BCleanupUserDataJob implements BIAgent {

  public Type getType() { return TYPE; }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BLdapTempImportForPersonCleanupJob.class);

  /**
   * Runs only on a workstation. Anywhere else it logs and throws before a session is opened, so no
   * audit entry is written.
   */
  public void run(Context cx) throws Exception {
    if(!BEnterpriseSecurityService.isWorkstation()) {
      log.severe("This process is not valid for JACE.");
      throw new BajaException("This process is not valid for JACE.");
    }
    OrionSession session = null;
    int noOfUsersDeleted = 0;
    String processLogMessage = null;
    String processLogStatus = null;
    BLdapServer  server = getServer();
    try {
      session = LdapImportUtils.getOrionSession();
      /*
      * Remove all records which belongs to current LDAP server from LdapServerPersonEntry
      */
      session.delete(BLdapServerPersonEntry.ORION_TYPE, Predicates.eq(BLdapServerPersonEntry.ldapServerOrd,
                                                                      server.getSlotPathOrd()));
      /*
      * Prepare the import step which reads the LDAP users
      */
      LdapImportStep prepareStep = new LdapImportPrepareStep(server);
      // The server's temporary rows were deleted just above, so the table ends up holding only DNs
      // read in this run. If the prepare step returns false, nothing is inserted but the stored
      // procedure still runs.
      boolean isImportReady = prepareStep.execute();
      if(isImportReady) {
        LdapImportPrepareStep.ImportData importData = (LdapImportPrepareStep.ImportData)prepareStep.getStepData();
        // Each pass inserts the current page of users and commits it. It stops once that page reports
        // no more, else executes the prepare step again to fetch the next page.
        do {
          if(isImportReady) {
            setProgress(10);
          }
          BLdapUser[] users = importData.getUserList();
          // One batch per page. Each row pairs a user's DN with the server's slot path ord as a
          // string, the same string later passed to the procedure.
          BatchStatement batchStatement = session.batchInsert(BLdapServerPersonEntry.ORION_TYPE);
          /*
           * Insert current list of LDAP users in LdapServerPersonEntry table
           */
          for (int index = 0; index < users.length; index++) {
            BLdapUser user = users[index];
            batchStatement.add(new BLdapServerPersonEntry(user.getDistinguishedName(),
                                                          server.getSlotPathOrd().toString()));
          }//end of for loop
          batchStatement.execute();
          session.commit();
          if(!importData.hasMore()) {
            break;
          }
        isImportReady = prepareStep.execute();
        importData = (LdapImportPrepareStep.ImportData)prepareStep.getStepData();
        } while(true);
      }//end of if condition
      /*
       * Execute stored procedure
       */
      noOfUsersDeleted = callCleanUpStoredProcedure(session, server.getSlotPathOrd().toString());
      /*
       * Remove the temporary LdapServerPersonEntry records of the current LDAP server.
       */
      processLogStatus = LdapImportUtils.ImportProcessStatus.SUCCESS.name();
           // Temporary rows are removed only on success. If an earlier step throws, they stay
           // until the next run's initial delete clears them.
           session.delete(BLdapServerPersonEntry.ORION_TYPE, Predicates.eq(BLdapServerPersonEntry.ldapServerOrd,
                                                                    server.getSlotPathOrd()));
           session.commit();
    } catch (Exception e) {
      // The exception is logged, not rethrown, so the audit entry below is still written with
      // ERROR status. The count stays 0 if the failure came before the procedure returned.
      processLogStatus = LdapImportUtils.ImportProcessStatus.ERROR.name();
      log.log(Level.SEVERE, "Exception occurred during synchronizing deleted records.", e);
     } finally {
      if(session != null) {
        session.close();
      }
    }
    // For example, 3 deleted persons gives "3 users got deleted by cleanup process."
    processLogMessage = new StringBuffer().append(noOfUsersDeleted).
      append(CLEANUP_MESSAGE_FOR_AUDIT_LOG).toString();
    LdapImportUtils.addAuditLogEntry(server.getSlotPathOrd(), processLogStatus,
                     processLogMessage, PERSONNEL_CLEANUP_PROCESS,
                     BLDAPActivityEnum.cleanupPersonnel);
  }

  /**
   * This method calls the <code>removePersonsDeletedFromLdapServer</code> stored procedure.
   * @param session - OrionSession object.
   * @param serverSlotPath - slot path of server for which deleted people are to be deleted.
   * @return number of deleted persons.
   * @throws <code>SQLException</code>
   */
  private int callCleanUpStoredProcedure(OrionSession session, String serverSlotPath)
  throws SQLException {
    int noOfUsersDeleted = 0;
    Connection connection = null;
    CallableStatement  callableStatement = null;
    try {
      // The call runs on a JDBC connection taken from the Rdbms, not on the Orion session. The
      // finally block closes it.
      connection = getConnection(session);
      callableStatement = connection.prepareCall("CALL removePersonsDeletedFromLdapServer(?, ?)");
      int paramIndex = 0;
      // Parameter 1 is the IN slot path and parameter 2 the OUT count. paramIndex is 2 when the
      // result is read back.
      callableStatement.setString(++paramIndex, serverSlotPath);
      callableStatement.registerOutParameter(++paramIndex, java.sql.Types.INTEGER);
      callableStatement.execute();
      noOfUsersDeleted = callableStatement.getInt(paramIndex);
    } finally {
      if(callableStatement != null) {
        callableStatement.close();
      }
      closeConnection(connection);
    }
    return noOfUsersDeleted;
  }

  /**
  * This method creates <code>java.sql.Connection</code> based on
  * orion session object.
  * @param session - OrionSession object
  * @return <code>java.sql.Connection</code> object.
  * @throws SQLException
  */
  private Connection getConnection(OrionSession session) throws SQLException {
    // The caller owns the returned connection and must close it.
    return session.getOrionDatabase().getRdbms().getConnection();
  }

  /**
   * This method closes <code>java.sql.Connection</code> object.
   * @throws SQLException
   */
  private void closeConnection(Connection connection) throws SQLException {
    connection.close();
  }

  /*-------------------------
   * Private Data
   -------------------------*/
 private Logger log = Logger.getLogger("entsec:LdapTempImportForPersonCleanupJob");
  public static final String PERSONNEL_CLEANUP_PROCESS = "Personnel cleanup process";
  /**
   * The leading space separates this text from the count prepended to it.
   */
  public static final String CLEANUP_MESSAGE_FOR_AUDIT_LOG = " users got deleted by cleanup process.";
}
