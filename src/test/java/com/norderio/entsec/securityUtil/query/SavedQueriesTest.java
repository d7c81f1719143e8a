/*
 * Runs seven saved queries in one console call and checks lines from the printed tables. The lines
 * cover the column headers the providers add and rows for an alarm class, an email recipient, a
 * relay link, a boolean schedule, a nav group, a graphic and a Niagara station of the example
 * station.
 */
package com.norderio.entsec.securityUtil.query;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** D4: the saved queries list the station's components with their providers' columns and function values. */
class SavedQueriesTest
{
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void queriesListTheirComponentsWithTheProvidersColumns() throws Exception
  {
    TestStation.start();
    String out = TestStation.console("query /Queries/AlarmClasses", "query /Queries/EmailRecipients",
      "query /Queries/RelayLinks", "query /Queries/BooleanSchedules", "query /Queries/NavGroups", "query /Queries/Graphics",
      "query /Queries/NiagaraStations");
    assertTrue(out.contains("displayName | priority | totalAlarmCount"), out);
    assertTrue(out.contains("Fire | 10 | 0"), out);
    assertTrue(out.contains("EmailSupervisor | supervisor@localhost | Fire\n"), out);
    // The relay link row ends with the linked value and its status, false {ok}.
    assertTrue(out.contains("IntrusionRelay | totalAlarmCount | 0 | false {ok}"), out);
    assertTrue(out.contains("OfficeHours | Doors | /Utilities/OfficeHours"), out);
    // The match starts at the separator, so any first column value is accepted before the
    // BuildingA row.
    assertTrue(out.contains(" | BuildingA | /Buildings | 0"), out);
    assertTrue(out.contains("displayName\nLobby\n1 rows"), out);
    assertTrue(out.contains("securityController | /Drivers/NiagaraNetwork/securityController"), out);
  }
}
