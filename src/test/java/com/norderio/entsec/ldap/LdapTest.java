package com.norderio.entsec.ldap;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.access.history.BLDAPAuditRecord;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BAccessRightLdapGroupJoin;
import com.norderio.entsec.access.orion.BLdapGroup;
import com.norderio.entsec.access.orion.BLdapServer;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.ldap.importconfig.BLdapImportConfig;
import com.norderio.entsec.ldap.importutil.LdapImportUtils;
import com.norderio.example.ExampleStation;
import com.norderio.example.LdapDirectory;
import com.norderio.example.TestStation;
import com.norderio.ldapDriver.users.BLdapUser;
import com.norderio.ldapDriver.users.BLdapUserOperationStatus;
import com.norderio.ldapDriver.util.LdapDriverUtil;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** F1-F5 on the example station, its MariaDB and its in-memory directory. */
class LdapTest
{
  // the polling observer is kept per server name for the process's life: a name of its own
  static final String NAME = "Ldap" + System.currentTimeMillis();
  static final String ORD = "slot:/Drivers/" + NAME;
  static final String PEOPLE = ",ou=people,dc=example,dc=com";

  @BeforeAll static void start() throws Exception
  {
    TestStation.start(station -> {
      BComponent services = (BComponent)station.get("Services");
      ((BEnterpriseSecurityService)services.get("EnterpriseSecurityService")).setWorkstation(true);
      BComponent drivers = (BComponent)station.get("Drivers");
      ((com.norderio.ldapDriver.BLdapServer)drivers.get("LdapServer")).setPollingInterval(BRelTime.make(500));
      // the directory holds more users, and a poll more changes, than one page
      ((com.norderio.ldapDriver.BLdapServer)drivers.get("LdapServer")).getUsers().setPageSize(1);
      drivers.rename(drivers.getProperty("LdapServer"), NAME);
    });
  }

  @AfterAll static void stop() { Sys.stopStation(); }

  static com.norderio.ldapDriver.BLdapServer server() { return (com.norderio.ldapDriver.BLdapServer)((BComponent)Sys.getStation().get("Drivers")).get(NAME); }
  static BLdapImportConfig config() { return (BLdapImportConfig)server().getMixIn(BLdapImportConfig.TYPE); }

  static boolean logged(String dn)
  {
    for (BLdapUser u : config().getChangeLog().getChildren(BLdapUser.class)) if (u.getDistinguishedName().equals(dn)) return true;
    return false;
  }

  static String addUser(String uid, String... more) throws Exception
  {
    List<String> ldif = new ArrayList<>(List.of("dn: uid=" + uid + PEOPLE, "objectClass: inetOrgPerson", "uid: " + uid, "cn: " + uid, "givenName: " + uid, "sn: Test"));
    ldif.addAll(List.of(more));
    LdapDirectory.get().add(ldif.toArray(new String[0]));
    return "uid=" + uid + PEOPLE;
  }

  static BLdapServer serverRecord(OrionSession session)
  {
    BLdapServer rec = (BLdapServer)session.read(BLdapServer.ORION_TYPE, new PropertyValue(BLdapServer.ord, BString.make(ORD)));
    if (rec == null) { rec = new BLdapServer(); rec.setOrd(ORD); session.insert(rec); }
    return rec;
  }

  static BPerson person(OrionSession session, String dn, String ord)
  {
    return (BPerson)session.read(BPerson.ORION_TYPE, new PropertyValue(BPerson.distinguishedName, BString.make(dn)), new PropertyValue(BPerson.ldapServerOrd, BString.make(ord)));
  }

  static BPerson addPerson(OrionSession session, String dn, String ord)
  {
    BPerson p = new BPerson();
    p.setDistinguishedName(dn);
    p.setLdapServerOrd(ord);
    session.insert(p);
    return p;
  }

  static BLDAPAuditRecord lastAudit()
  {
    HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null);
    BHistoryRecord[] all = conn.getRecords(conn.getHistory(BHistoryId.make(Sys.getStationName(), "LDAPAuditRecord")));
    return (BLDAPAuditRecord)all[all.length - 1];
  }

  @Test void f1ChangedUsersReachTheChangeLogWithinAPollingInterval() throws Exception
  {
    TestStation.await("the first poll", () -> !server().getUsers().getLastUpdateTime().isNull());
    BVector log = config().getChangeLog();
    for (BLdapUser u : log.getChildren(BLdapUser.class)) log.remove(u.getName());
    String added = addUser("f1-" + NAME);
    LdapDirectory.get().modify("uid=bob" + PEOPLE, new Modification(ModificationType.REPLACE, "employeeNumber", "E201"));
    TestStation.await("both changes in the change log", () -> logged(added) && logged("uid=bob" + PEOPLE));
  }

  @Test void f2TheProbeFillsVendorNameVersionAndLdapVersion() throws Exception
  {
    assertTrue(TestStation.console("invoke /Drivers/" + NAME + " updateVendorDetails").contains("done"));
    assertEquals(LdapDirectory.get().getRootDSE().getAttributeValue("vendorName"), server().getVendorName());
    assertEquals(LdapDirectory.get().getRootDSE().getAttributeValue("vendorVersion"), server().getVendorVersion());
    assertEquals(3, server().getSupportedLDAPVersion());
  }

  @Test void f3TheCleanupJobDeletesThePersonsOfThisServerWhoseEntriesLeftTheDirectory() throws Exception
  {
    OrionSession session = LdapImportUtils.getOrionSession();
    String gone = "uid=gone-" + NAME + PEOPLE;
    addPerson(session, "uid=ann" + PEOPLE, ORD);
    addPerson(session, gone, ORD);
    BLdapServer other = new BLdapServer();
    other.setOrd(ORD + "Other");
    session.insert(other);
    addPerson(session, gone, ORD + "Other");

    for (String deleted : new String[] { "1", "0" })
    {
      BJob job = (BJob)((BOrd)config().invoke(BLdapImportConfig.cleanupPersons, null)).get();
      TestStation.await("the clean-up job", () -> !job.getJobState().isRunning());
      assertEquals("success", job.getJobState().getTag());
      assertEquals(deleted + " users got deleted by cleanup process.", lastAudit().getDetails());
      assertEquals("Success", lastAudit().getStatus());
    }
    assertNull(person(session, gone, ORD));
    assertNotNull(person(session, "uid=ann" + PEOPLE, ORD));
    assertNotNull(person(session, gone, ORD + "Other"));
    try (Connection c = session.getOrionDatabase().getRdbms().getConnection();
         ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = 'removePersonsDeletedFromLdapServer' AND ROUTINE_SCHEMA = DATABASE()"))
    {
      rs.next();
      assertEquals(1, rs.getInt(1));
    }
    session.close();
  }

  @Test void f4AnImportJoinsPersonsToTheRightsOfTheirGroupsAndRemovesThoseOfGroupsLeft() throws Exception
  {
    OrionSession session = LdapImportUtils.getOrionSession();
    BLdapServer rec = serverRecord(session);
    String[] groups = { "cn=staff-" + NAME, "cn=guards-" + NAME };
    for (String g : groups)
    {
      BAccessRight right = new BAccessRight();
      right.setAccessRightName(g);
      session.insert(right);
      BLdapGroup group = new BLdapGroup();
      group.setGroupName(g);
      group.setLdapServer(BRef.make(BLdapServer.ORION_TYPE.getTypeSpec(), rec.getLdapServerId()));
      session.insert(group);
      BAccessRightLdapGroupJoin join = new BAccessRightLdapGroupJoin();
      join.setAccessRight(BRef.make(right));
      join.setLdapGroup(BRef.make(group));
      session.insert(join);
    }
    String dn = addUser("f4-" + NAME, "memberOf: " + groups[0], "memberOf: " + groups[1], "accountExpires: 20301231000000Z");

    importUser(dn);
    BPerson person = person(session, dn, ORD);
    assertEquals("f4-" + NAME, person.getFirstName());
    List<BPersonAccJoin> joins = joins(session, person);
    assertEquals(2, joins.size());
    assertEquals(BAbsTime.make(Instant.parse("2030-12-31T00:00:00Z").toEpochMilli()), joins.get(0).getEndDate());

    LdapDirectory.get().modify(dn, new Modification(ModificationType.DELETE, "memberOf", groups[1]));
    importUser(dn);
    joins = joins(session, person);
    assertEquals(1, joins.size());
    assertEquals(groups[0], ((BAccessRight)session.read(BAccessRight.ORION_TYPE, joins.get(0).getAccessRight().getId())).getAccessRightName());
    LdapDirectory.get().modify(dn, new Modification(ModificationType.REPLACE, "accountExpires", "20311231000000Z"));
    importUser(dn);
    assertEquals(BAbsTime.make(Instant.parse("2031-12-31T00:00:00Z").toEpochMilli()), joins(session, person).get(0).getEndDate(), "a changed expiry reaches the stored join");
    session.close();
  }

  /** The user's entry reported changed, then the import config's import. */
  static void importUser(String dn) throws NamingException
  {
    BVector changed = new BVector();
    changed.add(null, server().getUsers().getUserList(null, "(uid=" + dn.substring(4, dn.indexOf(',')) + ")").getUserList()[0]);
    server().fireLdapEntryChanged(changed);
    TestStation.console("invoke /Drivers/" + NAME + "/entsec_LdapImportConfig importChanges");
  }

  static List<BPersonAccJoin> joins(OrionSession session, BPerson person)
  {
    List<BPersonAccJoin> list = new ArrayList<>();
    OrionCursor c = session.select(BPersonAccJoin.ORION_TYPE, new PropertyValue(BPersonAccJoin.person, BRef.make(person)));
    while (c.next()) list.add((BPersonAccJoin)c.get());
    return list;
  }

  @Test void f5OperationStatusesAndTheFaultCheck() throws Exception
  {
    assertEquals(BLdapUserOperationStatus.entryAlreadyExists, LdapDriverUtil.getUserOperationStatus(new NameAlreadyBoundException()));
    assertEquals(BLdapUserOperationStatus.invalidDN, LdapDriverUtil.getUserOperationStatus(new InvalidNameException()));
    assertEquals(BLdapUserOperationStatus.invalidAttributeValue, LdapDriverUtil.getUserOperationStatus(new InvalidAttributeValueException()));
    assertEquals(BLdapUserOperationStatus.error, LdapDriverUtil.getUserOperationStatus(new NamingException()));
    String port = ExampleStation.settings().getProperty("ldap.port");
    TestStation.console("set /Drivers/" + NAME + " port 1", "invoke /Drivers/" + NAME + " updateVendorDetails");
    assertThrows(BajaRuntimeException.class, () -> LdapDriverUtil.checkFeatureLicense(server()));
    TestStation.console("set /Drivers/" + NAME + " port " + port, "invoke /Drivers/" + NAME + " updateVendorDetails");
    LdapDriverUtil.checkFeatureLicense(server());
  }
}
