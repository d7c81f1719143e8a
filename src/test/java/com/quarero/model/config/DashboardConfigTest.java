/*
 * Feeds batches of console edits to the customer, zones and reason sets, and checks which ones the
 * station refuses. It counts output lines that start with error: and reads the components back.
 * Each test restarts the station, so refusals are judged against the example configuration alone.
 */
package com.quarero.model.config;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** B16 and B17: the customer with its zones and the reason sets under the e-signature configuration. */
class DashboardConfigTest
{
  @BeforeEach void start() throws Exception { TestStation.start(); }
  @AfterEach void stop() { Sys.stopStation(); }

  /**
   * Counts only lines that begin with error:, so error text elsewhere in a line is not counted.
   */
  static long errors(String out) { return out.lines().filter(l -> l.startsWith("error:")).count(); }

  @Test void theCustomerIsValidatedAndAloneAndKeepsZonesThatListPoints()
  {
    // Four refusals are expected. The first is the blank name, and the second is 555-0199, with 7
    // digits against the 10 to 18 required. The third is a second customer. The fourth is removing
    // ZoneA after it was given a point. The empty ZoneB is removed.
    String out = TestStation.console(
      "set /ESignature/Customer customerName \"\"",
      "set /ESignature/Customer customerPhoneNumber 555-0199",
      "set /ESignature/Customer customerPhoneNumber \"+1 (555) 010-0199\"",
      "add /ESignature Customer2 electronicSignature:Customer",
      "add /ESignature/Customer ZoneB electronicSignature:Zone",
      "set /ESignature/Customer/ZoneA pointList /Points/BooleanWritable",
      "remove /ESignature/Customer ZoneA",
      "remove /ESignature/Customer ZoneB");
    assertTrue(out.contains("Customer name must not be blank.") && out.contains("must have 10 to 18 digits"), out);
    assertTrue(out.contains("A zone that still lists points cannot be removed."), out);
    assertEquals(4, errors(out), out);
    assertTrue(out.contains("removed ZoneB"), out);
    // The formatted number has 11 digits, so it is accepted and kept exactly as typed.
    assertEquals("+1 (555) 010-0199", ((BCustomer)BOrd.make("station:|slot:/ESignature/Customer").get()).getCustomerPhoneNumber());
  }

  @Test void reasonSetsAreValidatedAndNameTheirReasons()
  {
    // Two refusals are expected: naming the new Spare set's collection, and blanking
    // Maintenance's. Spare's collection stays empty, and Maintenance takes Shutdown.
    String out = TestStation.console(
      "add /ESignature Spare electronicSignature:ReasonSet",
      "set /ESignature/Spare reasonCollection Spare",
      "set /ESignature/Maintenance reasonCollection \"\"",
      "set /ESignature/Maintenance reasonCollection Shutdown");
    assertEquals(2, errors(out), out);
    BReasonSet set = (BReasonSet)BOrd.make("station:|slot:/ESignature/Maintenance").get();
    assertEquals("", ((BReasonSet)BOrd.make("station:|slot:/ESignature/Spare").get()).getReasonCollection());
    // Renaming the collection to Shutdown must change the set name held by every reason under
    // Maintenance.
    for (BReasons r : set.getChildren(BReasons.class)) assertEquals("Shutdown", r.getReasonSetName());
  }
}
