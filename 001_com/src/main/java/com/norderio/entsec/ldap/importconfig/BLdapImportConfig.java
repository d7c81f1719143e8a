/*
 * Runs as a mixin under an LDAP driver server and collects copies of the users the server reports
 * as changed. importChanges runs a mapping step and a periodic import step, writes a person and
 * its access rights for each user, drops the log entries it saw and records the outcome in the
 * audit history. cleanupPersons makes sure the server row and the cleanup procedure exist, then
 * submits a job. Each action opens its own database session and closes it before returning.
 */
package com.norderio.entsec.ldap.importconfig;

import com.norderio.accessDriver.enums.activity.BLDAPActivityEnum;
import com.norderio.entsec.access.orion.BLdapServer;
import com.norderio.entsec.ldap.importsteps.LdapImportGetMappingDataStep;
import com.norderio.entsec.ldap.importsteps.LdapImportMakeDatabaseEntry;
import com.norderio.entsec.ldap.importsteps.LdapImportMakePersonAccJoinEntry;
import com.norderio.entsec.ldap.importsteps.LdapImportPeriodicImportStep;
import com.norderio.entsec.ldap.importsteps.LdapImportPrepareStep;
import com.norderio.entsec.ldap.importutil.ColumnDetails;
import com.norderio.entsec.ldap.importutil.LdapImportUtils;
import com.norderio.entsec.ldap.importvalidate.ILdapImportEntryValidator;
import com.norderio.ldapDriver.users.BLdapUser;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * The import configuration of an LDAP server (its mixin): keeps the users the server reports
 * changed in its change log, imports them into persons and their access rights, and starts the
 * clean-up of persons whose users left the directory.
 */
public class BLdapImportConfig
  extends BComponent
  implements BIMixIn
{
  /**
   * Read-only and transient, so the log is never saved and queued changes are lost when the
   * station restarts.
   */
  public static final Property changeLog = newProperty(Flags.READONLY | Flags.TRANSIENT, new BVector(), null);
  public BVector getChangeLog() { return (BVector)get(changeLog); }

  /** The attribute holding the generalized time a user's access ends. */
  public static final Property accountExpiryDateTimeAttribute = newProperty(0, "accountExpires", null);
  public String getAccountExpiryDateTimeAttribute() { return getString(accountExpiryDateTimeAttribute); }
  public void setAccountExpiryDateTimeAttribute(String v) { setString(accountExpiryDateTimeAttribute, v, null); }

  /** The attribute holding a user's status (none: every user is active), and its value for an active user. */
  public static final Property userStatusAttribute = newProperty(0, "", null);
  public String getUserStatusAttribute() { return getString(userStatusAttribute); }
  public void setUserStatusAttribute(String v) { setString(userStatusAttribute, v, null); }

  public static final Property activeUserStatus = newProperty(0, "active", null);
  public String getActiveUserStatus() { return getString(activeUserStatus); }
  public void setActiveUserStatus(String v) { setString(activeUserStatus, v, null); }

  /** Imports the users of the change log. */
  public static final Action importChanges = newAction(0);

  /** Submits the clean-up job of persons whose users left the directory, and gives its ord. */
  public static final Action cleanupPersons = newAction(0);

  /** The server's changed users go to the change log. */
  public void started() throws Exception
  {
    // Subscribes to the parent server, so the mixin must already sit under that server when it
    // starts.
    new Subscriber()
    {
      public void event(BComponent source, Topic topic, BValue event, Context cx)
      {
        if (topic != com.norderio.ldapDriver.BLdapServer.ldapEntryChanged) return;
        // Uses the same monitor as the synchronized doImportChanges, so no user joins the log
        // while an import runs.
        synchronized (BLdapImportConfig.this)
        {
          // Each user is deep-copied before adding, because a component already mounted elsewhere
          // cannot take a second parent; the null name lets the vector choose one.
          for (BLdapUser user : ((BVector)event).getChildren(BLdapUser.class)) getChangeLog().add(null, user.newCopy(true));
        }
      }
    }.subscribe(getServer());
  }

  public synchronized void doImportChanges()
  {
    BVector log = getChangeLog();
    // Takes the log's names when the import begins, and only these are removed after a successful
    // run.
    String[] taken = new String[log.getChildren(BLdapUser.class).length];
    for (int i = 0; i < taken.length; i++) taken[i] = log.getChildren(BLdapUser.class)[i].getName();
    int imported = 0;
    String status = LdapImportUtils.ImportProcessStatus.SUCCESS.name();
    OrionSession session = LdapImportUtils.getOrionSession();
    try
    {
      registerServer(session);
      LdapImportGetMappingDataStep mapping = new LdapImportGetMappingDataStep(getServer());
      LdapImportPrepareStep changes = new LdapImportPeriodicImportStep(getServer());
      // The change step runs only when the mapping step succeeds; if either fails, the log stays
      // intact and the run is marked ERROR.
      if (mapping.execute() && changes.execute())
      {
        // The users come from the periodic step's single execute, not from the copies in the log;
        // importUser returns true only for users it wrote.
        for (BLdapUser user : ((LdapImportPrepareStep.ImportData)changes.getStepData()).getUserList())
          if (importUser(user, (Map<String, ColumnDetails>)mapping.getStepData(), mapping.getApplicableValidators(), session)) imported++;
        // Reached only when both steps ran, so a failed run keeps its entries for the next import.
        for (String name : taken) log.remove(name);
      }
      else status = LdapImportUtils.ImportProcessStatus.ERROR.name();
    }
    catch (Exception e)
    {
      status = LdapImportUtils.ImportProcessStatus.ERROR.name();
      LOG.log(Level.SEVERE, "LDAP import failed", e);
    }
    finally
    {
      session.close();
    }
    // Written after every import, even a failed one; for example, three users with one rejected
    // give SUCCESS and "2 users imported."
    LdapImportUtils.addAuditLogEntry(getServer().getSlotPathOrd(), status, imported + " users imported.", "Personnel import process", BLDAPActivityEnum.importPersonnel);
  }

  /** The user's person, then its access rights from its groups. */
  private boolean importUser(BLdapUser user, Map<String, ColumnDetails> mapping, ILdapImportEntryValidator[] validators, OrionSession session)
  {
    LdapImportMakeDatabaseEntry person = new LdapImportMakeDatabaseEntry(getServer(), mapping, session);
    person.setUser(user);
    // Each validator sees the user and the person step before it has run, and the first false
    // skips the user without writing anything.
    for (ILdapImportEntryValidator v : validators) if (!v.isValid(user, person)) return false;
    if (!person.execute()) return false;
    LdapImportMakePersonAccJoinEntry rights = new LdapImportMakePersonAccJoinEntry(getServer(), mapping, session);
    rights.setUser(user);
    // The rights step gets the person step so it can build on the person just written.
    rights.setSteps(person);
    // Its result is ignored: once the person is written, the user counts as imported even if this
    // step fails.
    rights.execute();
    for (Object line : rights.getLogList()) LOG.fine(line.toString());
    return true;
  }

  public BOrd doCleanupPersons() throws Exception
  {
    // This session serves only the setup and is closed before the job is submitted.
    OrionSession session = LdapImportUtils.getOrionSession();
    try
    {
      registerServer(session);
      CreatePersonCleanupProcedure.createIfMissing(session);
    }
    finally
    {
      session.close();
    }
    BLdapTempImportForPersonCleanupJob job = new BLdapTempImportForPersonCleanupJob();
    job.setServer(getServer());
    return job.submit(null);
  }

  /** The server's record, which the database's LDAP tables refer to, made when missing. */
  private void registerServer(OrionSession session)
  {
    // The key is the driver server's slot path ord as a string, the same string
    // LdapImportMakeDatabaseEntry stores on each person.
    BString ord = BString.make(getServer().getSlotPathOrd().toString());
    if (session.read(BLdapServer.ORION_TYPE, new PropertyValue(BLdapServer.ord, ord)) != null) return;
    BLdapServer server = new BLdapServer();
    server.setOrd(ord.getString());
    session.insert(server);
  }

  /**
   * Two BLdapServer classes meet here: this one is the driver component, while registerServer
   * writes the database record; the cast throws if the mixin sits under anything else.
   */
  public com.norderio.ldapDriver.BLdapServer getServer() { return (com.norderio.ldapDriver.BLdapServer)getParent(); }

  private static final Logger LOG = Logger.getLogger("entsec.ldapImport");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapImportConfig.class);
}
