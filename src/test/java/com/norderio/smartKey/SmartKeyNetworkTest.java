/*
 * Runs one long test on the example station's keypad network against the simulated keypad line. It
 * first checks the state the licence check leaves: the network is in fault with the licence as its
 * cause, and a ping does not make the keypad valid. It then starts communication by hand and
 * checks several things in turn. The first ping makes the keypad valid. A discovery job finds
 * keypads at addresses 3 and 7 but not 4. A backlight write reaches the simulator and is read
 * back. A garbled reply downs the keypad, and the next good ping restores it.
 */
package com.norderio.smartKey;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;
import com.norderio.smartKey.identify.BSmartKeyDeviceId;
import com.tridium.ddf.point.BDdfProxyExt;

import javax.baja.control.BBooleanWritable;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import sim.smartKey.KeypadLine;

/** H1: the licence check faults the network; behind it ping, discovery and polling run against the keypads, and bad frames are dropped. */
class SmartKeyNetworkTest
{
  /**
   * The station is started inside the single test and stopped once when the class ends.
   */
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void licenceFaultsTheNetworkAndBehindItPingDiscoveryAndPollingRun() throws Exception
  {
    TestStation.start();
    BSmartKeyNetwork net = (BSmartKeyNetwork)BOrd.make("station:|slot:/Drivers/SmartKeyNetwork").get();
    BSmartKeyDevice keypad = (BSmartKeyDevice)net.get("Keypad3");
    assertTrue(net.getStatus().isFault());
    assertEquals("Unlicensed: tridium:smartKey", net.getFaultCause());
    TestStation.console("invoke /Drivers/SmartKeyNetwork/Keypad3 ping");
    assertFalse(keypad.getStatus().isValid());

    net.startComm(); // the state a passed licence check leaves
    TestStation.await("the keypad's first ping", () -> keypad.getStatus().isValid());

    // The console prints "discover returned " followed by the job's ord; stripping the prefix
    // leaves an ord that resolves to the job.
    String job = TestStation.console("invoke /Drivers/SmartKeyNetwork discover").trim().replace("discover returned ", "");
    BJob discovery = (BJob)BOrd.make(job).get();
    TestStation.await("the discovery job", () -> !discovery.getJobState().isRunning());
    assertEquals(3, ((BSmartKeyDeviceId)discovery.get("SmartKey3")).getAddress());
    assertEquals(7, ((BSmartKeyDeviceId)discovery.get("SmartKey7")).getAddress());
    assertNull(discovery.get("SmartKey4"));

    TestStation.console("invoke /Drivers/SmartKeyNetwork/Keypad3/points/lcdBacklight active");
    // The simulator must now report that output as on at keypad address 3.
    assertTrue(KeypadLine.running().isOn(3, 1));
    BDdfProxyExt ext = (BDdfProxyExt)((BBooleanWritable)keypad.getPoints().get("lcdBacklight")).getProxyExt();
    // readValue holds what the last poll read back. It must be a BStatusBoolean carrying true, and
    // until the first poll after the write it may be something else.
    TestStation.await("the backlight read back", () -> ext.get(BDdfProxyExt.readValue) instanceof BStatusBoolean && ((BStatusBoolean)ext.get(BDdfProxyExt.readValue)).getValue());

    for (String fault : new String[] { "checksum", "end" })
    {
      // Each kind of fault garbles only the next reply, so one ping downs the keypad and the
      // following ping makes it valid again.
      KeypadLine.running().garbleNext(3, 1, fault);
      keypad.doPing();
      assertTrue(keypad.getStatus().isDown(), fault);
      keypad.doPing();
      assertTrue(keypad.getStatus().isValid(), fault);
    }
  }
}
