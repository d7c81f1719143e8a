/*
 * Starts the station before the check and stops it after, then runs the door and input queries
 * from the console and compares their text rows. Disabling the subordinate station's Fox service
 * and then pinging the securityController device takes Door2 out of the door rows.
 */
package com.norderio.entsec.access.query;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.TestStation;

import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * D5 across stations: the door query lists the doors of this station, with their module, and of its subordinate,
 * and skips a subordinate that is down; the input query lists the read-only points wired to a terminal.
 */
class HardwareQueryTest
{
  @AfterEach void stop() { Sys.stopStation(); }

  @Test void doorsOfBothStationsThenOfTheUpOneOnly() throws Exception
  {
    TestStation.start();
    String both = TestStation.console("query /Queries/Doors");
    // Rows are pipe-separated, with a header line first and a row count last.
    assertTrue(both.startsWith("Door | Module | Status\nDoor1 | Module1 | {down}\n") && both.contains("\nDoor2 | ") && both.endsWith("2 rows\n"), both);

    String down = TestStation.console(
      "set ip:127.0.0.1|fox:4912|station:|slot:/Services/FoxService enabled false",
      "invoke /Drivers/NiagaraNetwork/securityController ping",
      "query /Queries/Doors");
    assertTrue(down.contains("\nDoor1 | ") && !down.contains("Door2") && down.endsWith("1 rows\n"), down);

    String inputs = TestStation.console("query /Queries/Inputs");
    assertEquals("Input | Termination | Module | Status\nDoorContact | 1 | Door1 | false {ok}\n1 rows\n", inputs);
  }
}
