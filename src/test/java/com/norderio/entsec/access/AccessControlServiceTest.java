/*
 * Starts the example station several times and checks the access control service's start. Default
 * Wiegand and keypad formats are seeded when their tables are empty. An older stored software
 * version runs the upgrade steps and is replaced by the current one. The service's worker runs
 * posted tasks. The helpers all and delete each open a session on the service, scan or delete the
 * records of one Orion type and close the session again, so they need a running station.
 */
package com.norderio.entsec.access;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.orion.BKeypadFormat;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.entsec.roles.BEntsecRole;
import com.norderio.entsec.threat.BThreatLevelGroup;
import com.norderio.entsec.threat.BThreatLevelGroupRec;
import com.norderio.example.TestStation;
import com.tridium.orion.BIOrionObject;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.baja.category.BCategory;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** C1, C6: the access control service at start. */
class AccessControlServiceTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  static BAccessControlService service() { return (BAccessControlService)Sys.getService(BAccessControlService.TYPE); }

  static List<BIOrionObject> all(OrionType type)
  {
    List<BIOrionObject> list = new ArrayList<>();
    OrionSession session = service().createSession(null);
    OrionCursor c = session.scan(type);
    while (c.next()) list.add((BIOrionObject)c.get());
    session.close();
    return list;
  }

  static void delete(List<BIOrionObject> records)
  {
    OrionSession session = service().createSession(null);
    // One session serves the whole list; an empty list just opens and closes it.
    for (BIOrionObject r : records) session.delete(r);
    session.close();
  }

  @Test void startSeedsFormatsOnceUpgradesFromTheStoredVersionAndRunsTheWorker() throws Exception
  {
    TestStation.start();
    // Both format tables are emptied first, so the next start has to seed them again.
    delete(all(BWiegandFormat.ORION_TYPE));
    delete(all(BKeypadFormat.ORION_TYPE));

    // The callback edits the station before it starts: it stores an old version, adds a doors
    // category at index 1 and adds a guards role with rwi on that index.
    TestStation.start(station -> {
      BComponent services = (BComponent)station.get("Services");
      ((BAccessControlService)services.get("AccessControlService")).setSoftwareVersion("2.0.0");
      BCategory doors = new BCategory();
      doors.setIndex(1);
      ((BComponent)services.get("CategoryService")).add("doors", doors, Flags.USER_DEFINED_1);
      BEntsecRole guards = new BEntsecRole();
      guards.setPermissions((BPermissionsMap)BPermissionsMap.DEFAULT.decodeFromString("1=rwi"));
      ((BComponent)services.get("RoleService")).add("guards", guards);
    });
    assertEquals(AccessControlConst.DEFAULT_WIEGAND_FORMATS.length, all(BWiegandFormat.ORION_TYPE).size());
    assertEquals(AccessControlConst.DEFAULT_KEYPAD_FORMATS.length, all(BKeypadFormat.ORION_TYPE).size());
    // The guards role ends with none on category 1, so the upgrade from 2.0.0 cleared the rwi set
    // above.
    assertEquals(BPermissions.none, ((BEntsecRole)Sys.getService(javax.baja.role.BRoleService.TYPE).get("guards")).getPermissions().getPermissions(1));
    assertEquals(BAccessControlService.CURRENT_SOFTWARE_VERSION.toString(), service().getSoftwareVersion());

    CountDownLatch ran = new CountDownLatch(1);
    service().getWorker().postAsync(ran::countDown);
    // The latch gives the worker five seconds to run the task, so a worker that never runs it
    // fails here instead of hanging.
    assertTrue(ran.await(5, TimeUnit.SECONDS), "gave up waiting for the worker to run a posted task");

    // With one format removed, a restart does not seed again, and the count stays one below the
    // defaults.
    delete(all(BWiegandFormat.ORION_TYPE).subList(0, 1));
    TestStation.start();
    assertEquals(AccessControlConst.DEFAULT_WIEGAND_FORMATS.length - 1, all(BWiegandFormat.ORION_TYPE).size());
  }

  @Test void theUpgradeRenamesThreatLevelGroupsWhosePathIsTooLong() throws Exception
  {
    // A group and its subgroup both carry a 130-character name, which makes a path the upgrade
    // from 2.2.9 is expected to rename.
    String longName = "g".repeat(130);
    TestStation.start(station -> {
      ((BAccessControlService)((BComponent)station.get("Services")).get("AccessControlService")).setSoftwareVersion("2.2.9");
      BFolder threats = new BFolder();
      BThreatLevelGroup outer = new BThreatLevelGroup();
      outer.add(longName, new BThreatLevelGroup());
      threats.add(longName, outer);
      station.add("ThreatLevels", threats);
    });
    // The renames are numbered: the outer group becomes renamed_1 and the inner one renamed_0, and
    // the record's path shows both.
    BComponent outer = (BComponent)Sys.getStation().get("ThreatLevels").asComponent().get("renamed_1");
    BThreatLevelGroupRec rec = new BThreatLevelGroupRec();
    rec.mapFrom((BThreatLevelGroup)outer.get("renamed_0"));
    assertEquals("/ThreatLevels/renamed_1/renamed_0", rec.getPath());
  }
}
