/*
 * Starts the example station and checks that its parts come up. The access control service must
 * have a cache and the current version, and the access network must be ok. An LDAP connection must
 * open, the dashboard license check must be done with the configured address, and the web port
 * must accept a socket. After stopping, neither the station nor the service runs and the license
 * check flag is cleared.
 */
package com.norderio.example;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.accessDriver.BAccessNetwork;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.ldapDriver.BLdapServer;
import com.norderio.ps.model.BSecuredDashboardConfiguration;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.Test;

/** A1: the example station starts its own parts and joins them, answers the console and stops. */
class StationTest
{
  @Test void startsAndJoinsItsPartsAndStops() throws Exception
  {
    BStation station = TestStation.start();
    BAccessControlService access = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    assertNotNull(access.getDbCache());
    assertEquals(BAccessControlService.CURRENT_SOFTWARE_VERSION.toString(), access.getSoftwareVersion());
    BAccessNetwork network = (BAccessNetwork)BOrd.make("station:|slot:/Drivers/AccessNetwork").get();
    assertEquals(BStatus.ok, network.getStatus());
    BLdapServer ldap = (BLdapServer)BOrd.make("station:|slot:/Drivers/LdapServer").get();
    // The connection is closed at once; the test only needs connect to return without throwing.
    ldap.connect().close();
    assertTrue(BSecuredDashboardConfiguration.getIsLicenseCheckDone());
    assertEquals(ExampleStation.settings().getProperty("station.host"), BSecuredDashboardConfiguration.getIpAddress());
    // Opening and closing a socket is enough to show something listens on the configured web port.
    new java.net.Socket("127.0.0.1", Integer.parseInt(ExampleStation.settings().getProperty("web.httpPort"))).close();
    assertTrue(TestStation.console("ls /Drivers/AccessNetwork").contains("Module1"));
    Sys.stopStation();
    assertFalse(station.isRunning() || access.isRunning());
    assertFalse(BSecuredDashboardConfiguration.getIsLicenseCheckDone());
  }
}
