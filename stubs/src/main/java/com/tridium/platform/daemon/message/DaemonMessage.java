/* Host stand-in: a request to the platform daemon. */
package com.tridium.platform.daemon.message;

import java.io.File;

public abstract class DaemonMessage
{
  /** Carries out the request on the daemon's stations folder. */
  public abstract void process(File stationsDir) throws Exception;
}
