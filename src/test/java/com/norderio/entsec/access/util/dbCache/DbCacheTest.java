/*
 * Inserts, updates and deletes records through one Orion session of the access control service and
 * checks that the badge, person and access zone caches answer from the changed rows straight away.
 * A second station start checks that the caches are built again from the database, and the last
 * delete uses a new session on the new service. The helpers right and join insert an access right
 * and a person-right join with an end date. The rights helper reads the person's current access
 * right ids from the cache.
 */
package com.norderio.entsec.access.util.dbCache;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BAccessZoneRec;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.access.orion.BPersonZoneJoin;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.entsec.access.util.dbCache.data.BAccessRightData;
import com.norderio.example.TestStation;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.util.BUuid;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** C2: records inserted, changed and removed through the station's sessions show in the caches' answers. */
class DbCacheTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void cachesFollowTheDatabase() throws Exception
  {
    TestStation.start();
    BAccessControlService service = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    DbCache cache = service.getDbCache();
    OrionSession s = service.createSession(null);
    // nanoTime gives a credential that earlier runs on the same database have not used.
    String credential = String.valueOf(System.nanoTime());

    BWiegandFormat format = new BWiegandFormat();
    format.setWiegandFormatName("Test format");
    s.insert(format);
    BPerson person = new BPerson();
    person.setFirstName("Ada");
    s.insert(person);
    BBadge badge = new BBadge();
    badge.setBadgeId("b" + credential);
    badge.setCredential(credential);
    badge.setWiegandFormat(BRef.make(format));
    badge.setOwner(BRef.make(person));
    s.insert(badge);
    assertEquals(badge.getBadgeId(), BadgeCache.getBadgesFromCredential(cache, credential)[0].getBadgeId());
    badge.setCredential("m" + credential);
    s.update(badge);
    assertEquals(0, BadgeCache.getBadgesFromCredential(cache, credential).length, "a changed credential no longer finds the badge");
    badge.setCredential(credential);
    s.update(badge);
    BBadge ghost = new BBadge();
    ghost.setBadgeId("g" + credential);
    ghost.setCredential("g" + credential);
    ghost.setWiegandFormat(BRef.make(format));
    // ghost was never inserted, so this update finds no row, and the caches must not learn its
    // credential.
    s.update(ghost);
    assertEquals(0, BadgeCache.getBadgesFromCredential(cache, "g" + credential).length, "an update of a missing row leaves the caches alone");

    BAccessRight always = right(s), expired = right(s);
    join(s, person, always, BAbsTime.NULL);
    // The second join ended a day ago, so only the first right, whose end date is NULL, counts as
    // current.
    BPersonAccJoin late = join(s, person, expired, BAbsTime.now().subtract(BRelTime.makeSeconds(86400)));
    assertEquals(Set.of(always.getAccessRightId()), rights(cache, person));
    // Moving the end date a day ahead makes the expired right current again once the update
    // reaches the cache.
    late.setEndDate(BAbsTime.now().add(BRelTime.makeSeconds(86400)));
    s.update(late);
    assertEquals(Set.of(always.getAccessRightId(), expired.getAccessRightId()), rights(cache, person));
    // Deleting the right itself, not its join, removes it from the person's answer.
    s.delete(always);
    assertEquals(Set.of(expired.getAccessRightId()), rights(cache, person));

    BAccessZoneRec zone = new BAccessZoneRec();
    zone.setZoneName("Lobby");
    s.insert(zone);
    BPersonZoneJoin inZone = new BPersonZoneJoin();
    inZone.setPerson(BRef.make(person));
    inZone.setAccessZone(BRef.make(zone));
    s.insert(inZone);
    // The person count is looked up by the zone's uuid and follows the insert and the delete of
    // the join.
    assertEquals(1, AccessZoneCache.getAccessZonePersonCount(zone.getUuid()));
    s.delete(inZone);
    assertEquals(0, AccessZoneCache.getAccessZonePersonCount(zone.getUuid()));

    s.close();
    // The session is closed before the restart, and after it the service and its cache are looked
    // up again.
    TestStation.start();
    service = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    cache = service.getDbCache();
    assertEquals(Set.of(expired.getAccessRightId()), rights(cache, person));
    assertEquals(1, BadgeCache.getBadgesFromCredential(cache, credential).length);
    s = service.createSession(null);
    s.delete(badge);
    assertEquals(0, BadgeCache.getBadgesFromCredential(cache, credential).length);
    s.close();
  }

  static BAccessRight right(OrionSession s)
  {
    BAccessRight right = new BAccessRight();
    right.setAccessRightName("Right");
    s.insert(right);
    return right;
  }

  static BPersonAccJoin join(OrionSession s, BPerson person, BAccessRight right, BAbsTime end)
  {
    BPersonAccJoin join = new BPersonAccJoin();
    join.setPerson(BRef.make(person));
    join.setAccessRight(BRef.make(right));
    join.setEndDate(end);
    s.insert(join);
    return join;
  }

  static Set<BUuid> rights(DbCache cache, BPerson person)
  {
    // Reads the person's rights at this moment and keeps only their uuids, so the sets compare
    // without regard to order.
    BAccessRightData[] rights = PersonCache.getAccessRights(cache, person.getPersonId(), BAbsTime.now(), true);
    return Arrays.stream(rights).map(BAccessRightData::getAccessRightUuid).collect(Collectors.toSet());
  }
}
