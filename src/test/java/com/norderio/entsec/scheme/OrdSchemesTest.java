/*
 * Tests the entsec ord schemes and BRefList on records inserted into the access control database
 * through one session. entsecref follows a badge's owner reference to a field, both in code and
 * from a console ord chain. oriongraphic resolves to the badge itself and leaves a px view in its
 * graphic slot, and orionimage resolves a portrait's image id to its blob. A BRefList of two
 * persons survives an encode and decode and still displays both names. The session is closed in
 * finally.
 */
package com.norderio.entsec.scheme;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.orionTools.BRefList;
import com.norderio.entsec.photoID.orion.BPersonPortrait;
import com.norderio.example.TestStation;
import com.tridium.orion.BIOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;

import javax.baja.agent.BPxView;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** C4: entsecref:, orionimage:, oriongraphic: and BRefList on records of the access database. */
class OrdSchemesTest
{
  /**
   * The station is stopped once after the class; the test itself starts it.
   */
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void schemesAndRefListReachTheRecords() throws Exception
  {
    TestStation.start();
    OrionSession s = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);
    try
    {
      BPerson ann = person(s, "Ann"), bob = person(s, "Bob");
      BBadge badge = new BBadge();
      badge.setBadgeId("b" + System.nanoTime());
      badge.setOwner(BRef.make(ann));
      s.insert(badge);
      // entsecref resolves relative to the badge it is applied to: owner follows the reference to
      // Ann, then firstName is read from her record.
      assertEquals("Ann", BOrd.make("entsecref:/owner/firstName").get(badge).toString());
      // Same path from the console: the orion query selects the badge by its id, and the ls output
      // starts with the resolved value.
      String out = TestStation.console("ls \"station:|orion:entsec:Badge?badgeId=" + badge.getBadgeId() + "|entsecref:/owner/firstName\"");
      assertTrue(out.startsWith("Ann"), out);
      // oriongraphic yields the record itself, and afterwards the badge's graphic slot is expected
      // to hold a px view.
      assertSame(badge, BOrd.make("oriongraphic:").get(badge));
      assertTrue(badge.get("graphic") instanceof BPxView);

      BPersonPortrait portrait = new BPersonPortrait();
      portrait.setImage(BBlob.make(new byte[] { 1, 2, 3 }));
      s.insert(portrait);
      // The ord is built from the portrait's image id and resolves, without a base object, to a
      // blob equal to the stored image.
      assertEquals(portrait.getImage(), BOrd.make("orionimage:" + portrait.getImageId()).get());

      BRefList list = BRefList.make(BPerson.ORION_TYPE, new BIOrionObject[] { ann, bob });
      // DEFAULT serves only as the decoder. The decoded list must keep the Orion type and both
      // references for the display text to name both persons in order, as first and last name
      // joined by semicolons.
      BRefList back = (BRefList)BRefList.DEFAULT.decodeFromString(list.encodeToString());
      assertEquals("Ann Test; Bob Test", back.toDisplayString(s, null));
    }
    finally
    {
      s.close();
    }
  }

  private static BPerson person(OrionSession s, String name)
  {
    BPerson p = new BPerson();
    p.setFirstName(name);
    p.setLastName("Test");
    s.insert(p);
    return p;
  }
}
