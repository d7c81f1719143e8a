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
    return ExampleStation.start(ExampleStation.settings());
  }

  /** Builds the example station, lets the test change it as a stored station would be, then starts it. */
  public static BStation start(java.util.function.Consumer<BStation> stored) throws Exception
  {
    Sys.stopStation();
    BStation station = ExampleStation.build(ExampleStation.settings());
    stored.accept(station);
    Sys.startStation(station);
    ExampleStation.startController(ExampleStation.settings());
    return station;
  }

  public static String console(String... lines)
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    OperatorConsole console = new OperatorConsole(new PrintStream(bytes, true, StandardCharsets.UTF_8));
    for (String line : lines) console.execute(line);
    return bytes.toString(StandardCharsets.UTF_8);
  }

  private TestStation() {}
}
