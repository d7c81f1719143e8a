/*
 * Starts the test station, invokes learn on the access network from the console, waits for the job
 * and checks its log, then checks the installed version and status of a learned module and the
 * addresses on the simulated bus. A second network, added from the console, must then fail its
 * learn job. The learn helper takes the job's ord from the console reply, so the station must be
 * running before it is called.
 */
package com.norderio.accessDriver;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;
import com.tridium.nrio.BNrioDevice;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.Test;

import sim.nrio.IoModuleBus;

/** I1: the network's learn action runs the learn job on the simulated modules; on a network in fault the job fails. */
class AccessLearnDevicesJobTest
{
  @Test void learnAddressesTheModulesAndFailsOnANetworkInFault() throws Exception
  {
    TestStation.start();
    try
    {
      String log = learn("/Drivers/AccessNetwork");
      assertTrue(log.contains("jobState") && log.contains("success"), log);
      assertTrue(log.contains("log message: learned readerModule 0A1B2C3D4E02 at address 16"), log);
      assertTrue(log.contains("log message: learned ioModule 0A1B2C3D4E03 at address 1"), log);
      // No learn line names 0A1B2C3D4E01, yet the bus still reports that module at address 5
      // below.
      assertFalse(log.contains("0A1B2C3D4E01"), log);
      BNrioDevice module = (BNrioDevice)BOrd.make("station:|slot:/Drivers/AccessNetwork/Module1").get();
      assertEquals("2.1.0", module.getInstalledVersion());
      assertEquals(BStatus.ok, module.getStatus());
      IoModuleBus bus = IoModuleBus.running();
      assertEquals(5, bus.addressOf("0A1B2C3D4E01"));
      assertEquals(0, bus.addressOf("0A1B2C3D4E02"), "a module no station device uses is reset");

      // A freshly added network is expected to be in fault, so its learn job fails with the
      // message checked next.
      TestStation.console("add /Drivers AccessNetwork2 accessDriver:AccessNetwork");
      log = learn("/Drivers/AccessNetwork2");
      assertTrue(log.contains("failed: Job failed (java.lang.Exception: Discovery cannot be run while the Access Network is in fault)"), log);
    }
    finally { Sys.stopStation(); }
  }

  /** Invokes learn on the network from the console, waits for the job and lists it with its log. */
  private static String learn(String network) throws Exception
  {
    String out = TestStation.console("invoke " + network + " learn");
    // The console reply ends with the job's station ord, and everything from the first "station:"
    // on is taken. A reply without that text makes indexOf return -1, and substring then throws.
    String ord = out.substring(out.indexOf("station:")).trim();
    BJob job = (BJob)BOrd.make(ord).get();
    TestStation.await("the learn job", () -> !job.getJobState().isRunning());
    return TestStation.console("ls " + ord);
  }
}
