/*
 * Tests that one badge swipe, appended to the access control service's history before any test
 * runs, appears in the activity monitor's query table and in the BadgeSwipes consolidator query.
 * The second test also invokes monitorSysDefSecurity update on the enterprise security service and
 * lists the consolidator. It checks that the enabled property is true while the status still shows
 * disabled. Both tests read the same record from one station, started once and stopped after the
 * class.
 */
package com.norderio.entsec.securityUtil;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.accessDriver.BAccessReader;
import com.norderio.accessDriver.enums.activity.BBadgeActivity;
import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.history.BBadgeSwipeRecord;
import com.norderio.example.TestStation;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * D6, D7: a badge swipe shows in the activity monitor's table and in the swipe history's consolidator report; the
 * consolidator is enabled by the security subordinate, and stays unoperational on this unlicensed station.
 */
class ActivityAndHistoryReportTest
{
  @BeforeAll static void start() throws Exception
  {
    TestStation.start();
    // This reader under Module1/Door1 is the swipe's source; its name shows as Door1.Reader in
    // both reports.
    BAccessReader reader = (BAccessReader)BOrd.make("station:|slot:/Drivers/AccessNetwork/Module1/Door1/Reader").get();
    ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).getHistoryManager()
      .append(new BBadgeSwipeRecord(reader, BBadgeActivity.granted, "Ann Smith", "badge 42", true));
  }

  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void theActivityMonitorListsTheSwipe()
  {
    String out = TestStation.console("query /Utilities/ActivityMonitor/query");
    assertTrue(out.startsWith("timestamp | activity | reader | owner | details\n"), out);
    // Only the timestamp varies, so the match starts at the separator after it, and 1 rows shows
    // this swipe is the only record.
    assertTrue(out.contains(" | granted | Door1.Reader | Ann Smith | badge 42\n1 rows"), out);
  }

  @Test void theConsolidatorReportsTheLocalHistoryWhileItCannotConsolidate()
  {
    // The commands run in order: the query is printed first, then the update runs, then the
    // consolidator's slots are listed.
    String out = TestStation.console("query /Queries/BadgeSwipes/query",
      "invoke /Services/EnterpriseSecurityService/monitorSysDefSecurity update", "ls /Queries/BadgeSwipes");
    assertTrue(out.contains(" | true | Door1.Reader |  | Ann Smith | granted | badge 42\n1 rows"), out);
    assertTrue(out.contains("enabled                      baja:Boolean                         flags=1    true"), out);
    assertTrue(out.contains("{disabled}"), out);
  }
}
