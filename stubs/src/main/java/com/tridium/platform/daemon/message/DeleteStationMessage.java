/* Host stand-in: asks the daemon to delete a station's files. */
package com.tridium.platform.daemon.message;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

public class DeleteStationMessage
  extends DaemonMessage
{
  public DeleteStationMessage(String stationName) { this.stationName = stationName; }

  public void process(File stationsDir) throws Exception
  {
    File dir = new File(stationsDir, stationName);
    if (!dir.getCanonicalFile().getParentFile().equals(stationsDir.getCanonicalFile()) || !dir.isDirectory()) throw new IOException("No station " + stationName);
    try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath()))
    {
      for (java.nio.file.Path p : (Iterable<java.nio.file.Path>)files.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }

  private final String stationName;
}
