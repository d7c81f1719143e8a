/*
 * Starts the example station on the tests' database and runs operator console commands, returning
 * what they print. Every start first stops any running station, so a test can start without
 * cleaning up after the previous one. await polls a condition for jobs and devices that finish on
 * other threads.
 */
package com.norderio.example;

import com.tridium.sys.console.OperatorConsole;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

/** Starts the example station and runs console commands on it, returning what they print. */
public final class TestStation
{
  public static BStation start() throws Exception
  {
    Sys.stopStation();
    return ExampleStation.start(settings());
  }

  /** Builds the example station, lets the test change it as a stored station would be, then starts it. */
  public static BStation start(java.util.function.Consumer<BStation> stored) throws Exception
  {
    Sys.stopStation();
    // The consumer runs between build and Sys.startStation, so its changes are in place when
    // services start, as they would be in a station loaded from disk.
    BStation station = ExampleStation.build(settings());
    stored.accept(station);
    Sys.startStation(station);
    ExampleStation.startController(settings());
    return station;
  }

  /** The example's settings with the tests' own Orion databases. */
  static java.util.Properties settings() throws java.io.IOException
  {
    java.util.Properties s = ExampleStation.settings();
    // Swaps the database name, so tests work on the test database instead of the example's.
    s.setProperty("orion.database", s.getProperty("orion.testDatabase"));
    return s;
  }

  /** Waits up to 20 seconds for the condition; when it does not come, fails at once naming what it waited for. */
  public static void await(String what, java.util.function.BooleanSupplier done)
  {
    // The deadline is fixed before the first check, and a condition already true returns at once
    // without sleeping.
    for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); )
    {
      if (System.currentTimeMillis() > end) throw new AssertionError("gave up waiting for " + what);
      // An interrupt ends the wait as a test failure instead of returning as if the condition
      // held.
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  public static String console(String... lines)
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The stream flushes automatically and writes UTF-8, the same charset used to turn the bytes
    // back into text.
    OperatorConsole console = new OperatorConsole(new PrintStream(bytes, true, StandardCharsets.UTF_8));
    // Lines run in order on one console, so one call's output holds all replies in sequence.
    for (String line : lines) console.execute(line);
    return bytes.toString(StandardCharsets.UTF_8);
  }

  private TestStation() {}
}
