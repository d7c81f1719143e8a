/*
 * Tests replication end to end on one example station. A supervisor session and a second session
 * reached over fox both open the enterprise security service, and records inserted through the
 * first are read back through the second after a replication run. The same run after deletions
 * removes them there. The station is built with a last-replication time set before it starts, so a
 * run sends only changes made later. replicate drives the service's execute action through the
 * console, follows the job ord it prints, waits for the job to stop and returns its listing.
 */
package com.norderio.entsec.orionTools.replicate;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.example.TestStation;
import com.tridium.orion.BAbstractOrionApp;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.util.BUuid;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** C5: persons and badges made on the supervisor reach the controller; their deletions follow through the deletion table. */
class ReplicationTest
{
  /**
   * Runs after every test, so the station is stopped even when an assertion fails partway.
   */
  @AfterEach void stop() { Sys.stopStation(); }

  @Test void recordsAndDeletionsReachTheController() throws Exception
  {
    // a station that replicated before: only what changes from now on goes
    TestStation.start(st -> ((BReplicationService)BOrd.make("slot:Services/ReplicationService").get(st)).setLastReplication(BAbsTime.now()));
    // Both sessions open the same service slot; the second ord goes over fox to the local address,
    // so reads through it see what the controller side holds.
    OrionSession sup = app("station:|slot:/Services/EnterpriseSecurityService").createSession(null);
    OrionSession jace = app("ip:127.0.0.1|fox:4912|station:|slot:/Services/EnterpriseSecurityService").createSession(null);
    BPerson person = new BPerson();
    person.setLastName("Replicated");
    sup.insert(person);
    BBadge badge = new BBadge();
    // A fresh UUID string keeps the badge id unique across runs, since the badge is later read
    // back by this id.
    badge.setBadgeId(BUuid.make().encodeToString());
    // The badge refers to the person, so the owner check below shows the reference survived
    // replication.
    badge.setOwner(BRef.make(person));
    sup.insert(badge);

    assertTrue(replicate().contains("log message: replicated securityController"));
    BPerson copy = (BPerson)jace.read(BPerson.ORION_TYPE, person.getPersonId());
    assertEquals("Replicated", copy.getLastName());
    assertEquals(person.getPersonId(), ((BBadge)jace.read(BBadge.ORION_TYPE, BString.make(badge.getBadgeId()))).getOwner().getId());

    // The badge is deleted before the person who owns it; both deletions must reach the controller
    // on the next run.
    sup.delete(badge);
    sup.delete(person);
    replicate();
    assertNull(jace.read(BPerson.ORION_TYPE, person.getPersonId()));
    assertNull(jace.read(BBadge.ORION_TYPE, BString.make(badge.getBadgeId())));
    sup.close();
    jace.close();
  }

  private static BAbstractOrionApp app(String ord) { return (BAbstractOrionApp)BOrd.make(ord).get(); }

  /** Runs the service's execute from the console, waits for the job and lists it with its log. */
  private static String replicate() throws Exception
  {
    String out = TestStation.console("invoke /Services/ReplicationService execute");
    // The console reply ends with the new job's ord, starting at station:, and that trimmed tail
    // is resolved to the job. If station: is missing, indexOf returns -1 and substring throws.
    String ord = out.substring(out.indexOf("station:")).trim();
    BJob job = (BJob)BOrd.make(ord).get();
    TestStation.await("the replication job", () -> !job.getJobState().isRunning());
    String log = TestStation.console("ls " + ord);
    assertTrue(log.contains("success"), log);
    return log;
  }
}
