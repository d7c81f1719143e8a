/*
 * Tests the AsureID device against AsureIdDesigner through the station's oBIX network. A captured
 * image resolves as an orionimage blob, and template names and a template's field ord are
 * discovered. A printed badge carries its owner's first name and its credential in the XML job the
 * designer records. A ping with the oBIX lobby set to an address where nothing answers faults the
 * device. All steps share one station, started at the beginning and stopped in finally.
 */
package com.norderio.entsec.photoID;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.photoID.asureID.BAsureIDDevice;
import com.norderio.example.TestStation;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.Sys;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import sim.asureid.AsureIdDesigner;

/** G1: the AsureID device through its oBIX client and the designer stand-in: capture, templates, print, ping. */
class AsureIDDeviceTest
{
  @Test void captureTemplatesPrintAndPing() throws Exception
  {
    TestStation.start();
    try
    {
      String out = TestStation.console("invoke /Drivers/PhotoIDNetwork/AsureID captureImage");
      // The console reply holds an orionimage ord; it resolves to a blob whose bytes ImageIO
      // decodes, and the width check shows a real image came back.
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(((BBlob)BOrd.make(out.substring(out.indexOf("orionimage:")).trim()).get()).copyBytes()));
      assertEquals(120, image.getWidth(), out);

      BAsureIDDevice device = (BAsureIDDevice)BOrd.make("station:|slot:/Drivers/PhotoIDNetwork/AsureID").get();
      assertArrayEquals(new String[] { "Employee", "Visitor" }, device.discoverTemplateNames());
      // The Visitor template maps its credential field to an entsecref ord, which is resolved
      // against the badge being printed.
      assertEquals("entsecref:/credential", device.discoverTemplate("Visitor").get("credential").toString());

      OrionSession s = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).createSession(null);
      BPerson person = new BPerson();
      person.setFirstName("Ada");
      s.insert(person);
      BBadge badge = new BBadge();
      // nanoTime keeps the badge id unique, as the print command selects the badge by this id.
      badge.setBadgeId("g1-" + System.nanoTime());
      badge.setCredential("4711");
      badge.setOwner(BRef.make(person));
      s.insert(badge);
      s.close();
      // The badges argument gives the Orion type, the key type and the badge id. The designer
      // records every print job, so the last entry is this badge's.
      TestStation.console("invoke /Drivers/PhotoIDNetwork/AsureID print badges=entsec:Badge;baja:String;" + badge.getBadgeId() + ";");
      List<String> printed = AsureIdDesigner.running().getPrinted();
      String job = printed.get(printed.size() - 1);
      assertTrue(job.contains("<str name=\"firstName\" val=\"Ada\"/>") && job.contains("<str name=\"credential\" val=\"4711\"/>"), job);

      // Pointing the oBIX client's lobby at a local address where nothing answers makes the
      // following ping fail, and the device reports that as its fault cause.
      TestStation.console("set /Drivers/ObixNetwork/AsureIDDesigner lobby http://127.0.0.1:9/obix/", "invoke /Drivers/PhotoIDNetwork/AsureID ping");
      assertEquals("ObixClient is down", device.getFaultCause());
    }
    finally { Sys.stopStation(); }
  }
}
