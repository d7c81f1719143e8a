/*
 * Appends two badge swipe records and one LDAP audit record through the access control service's
 * history manager, then reads them back from the history database under histories named after the
 * record types. A swipe older than the last one stored is moved to that last time, and its details
 * keep the original time. Every swipe is also fired as an event on the service, where a subscriber
 * collects it. The records helper opens a database connection and reads the station's history of
 * the given name.
 */
package com.norderio.entsec.access.history;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.accessDriver.BAccessElevator;
import com.norderio.accessDriver.BAccessFloor;
import com.norderio.accessDriver.enums.activity.BBadgeActivity;
import com.norderio.accessDriver.enums.activity.BLDAPActivityEnum;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.securityUtil.BActivityRecord;
import com.norderio.example.TestStation;

import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** C3: swipe and LDAP audit records appended through the access control service's HistoryManager. */
class SecurityHistoryTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  static BHistoryRecord[] records(String name)
  {
    HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null);
    return conn.getRecords(conn.getHistory(BHistoryId.make(Sys.getStationName(), name)));
  }

  @Test void recordsLandInTheirTypesHistoryAnOlderSwipeMovesToTheLastAndFiresActivity() throws Exception
  {
    TestStation.start();
    BAccessControlService service = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    List<BValue> fired = new ArrayList<>();
    // The anonymous subscriber keeps every event value fired on the service; the audit record
    // fires none, so two are expected.
    new Subscriber() { public void event(BComponent c, Topic t, BValue e, Context cx) { fired.add(e); } }.subscribe(service);
    BFolder lifts = new BFolder();
    lifts.add("Lift", new BAccessElevator());
    lifts.get("Lift").asComponent().add("F3", new BAccessFloor());
    BAccessFloor floor = (BAccessFloor)lifts.get("Lift").asComponent().get("F3");

    BBadgeSwipeRecord first = new BBadgeSwipeRecord(floor, BBadgeActivity.granted, "Ann", "badge 42", true);
    BBadgeSwipeRecord late = new BBadgeSwipeRecord(floor, BBadgeActivity.granted, "Bob", "badge 7", true);
    // Bob's swipe is dated 30 seconds before Ann's but appended after it, so it arrives out of
    // order.
    BAbsTime original = first.getTimestamp().subtract(BRelTime.makeSeconds(30));
    late.setTimestamp(original);
    service.getHistoryManager().append(first);
    service.getHistoryManager().append(late);
    BLDAPAuditRecord audit = new BLDAPAuditRecord();
    audit.setTimestamp(BAbsTime.now());
    audit.setLdapServerOrd(BOrd.make("station:|slot:/Drivers/Ldap"));
    audit.setActivity(BLDAPActivityEnum.cleanupPersonnel);
    audit.setStatus(BLDAPAuditRecord.successText());
    service.getHistoryManager().append(audit);

    BHistoryRecord[] swipes = records("BadgeSwipeRecord");
    assertEquals(2, swipes.length);
    BBadgeSwipeRecord moved = (BBadgeSwipeRecord)swipes[1];
    assertEquals("Bob", moved.getOwner());
    // The moved record takes the time of the last stored swipe, Ann's, and keeps its own time only
    // in the details text.
    assertEquals(first.getTimestamp(), moved.getTimestamp());
    assertEquals("badge 7 (out of order, time was " + original.encodeToString() + ")", moved.getDetails());
    // The reader text joins the elevator and floor names as Elevator Lift.F3.
    assertEquals("Elevator Lift.F3", moved.getReader());
    BLDAPAuditRecord back = (BLDAPAuditRecord)records("LDAPAuditRecord")[0];
    // successText is stored and read back as Success.
    assertEquals("Success", back.getStatus());
    assertEquals(BLDAPActivityEnum.cleanupPersonnel, back.getActivity());
    assertEquals(2, fired.size());
    assertEquals("Bob", ((BActivityRecord)fired.get(1)).getOwner());
    // The service's historyConfig slot is expected to list the LDAPAuditRecord history.
    assertTrue(TestStation.console("ls /Services/AccessControlService/historyConfig").contains("LDAPAuditRecord"));
  }
}
