/*
 * Tests the AsureID client device. A wake-up followed by a capture returns an orionimage ord and
 * leaves the device pointed at the local host. Once AsureIdClient is stopped, another wake-up ends
 * with the device status invalid and a fault cause carrying the connection error.
 */
package com.norderio.entsec.photoID;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.photoID.asureID.BAsureIDClientDevice;
import com.norderio.example.TestStation;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.Test;

import sim.asureid.AsureIdClient;

/** G2: the client device wakes the desktop client stand-in, which collects the queued command through the lobby; an unreachable client gives up. */
class AsureIDClientDeviceTest
{
  @Test void wakeUpCommandAndGiveUp() throws Exception
  {
    TestStation.start();
    try
    {
      // Both commands run in order in one console call, so the capture follows the wake-up.
      String out = TestStation.console("invoke /Drivers/PhotoIDNetwork/AsureIDClient wakeUp", "invoke /Drivers/PhotoIDNetwork/AsureIDClient captureImage");
      assertTrue(out.contains("captureImage returned orionimage:"), out);
      BAsureIDClientDevice device = (BAsureIDClientDevice)BOrd.make("station:|slot:/Drivers/PhotoIDNetwork/AsureIDClient").get();
      assertEquals("127.0.0.1", device.getHostName());

      AsureIdClient.stop();
      TestStation.console("invoke /Drivers/PhotoIDNetwork/AsureIDClient wakeUp");
      // Giving up takes a while, so the status is polled up to the await limit rather than checked
      // once.
      TestStation.await("the client device to give up", () -> !device.getStatus().isValid());
      assertTrue(device.getFaultCause().startsWith("AsureIDClient cannot be reached on last attempt:java.net.ConnectException"), device.getFaultCause());
    }
    finally { Sys.stopStation(); }
  }
}
