/* Host stand-in: reaches the platform daemon of this machine. */
package com.tridium.platform.daemon;

import javax.baja.sys.Sys;

public final class LocalSessionUtil
{
  /** The daemon's session, kept under the station's Services. */
  public static BDaemonSession getLocalSession() { return (BDaemonSession)Sys.getService(BDaemonSession.TYPE); }

  private LocalSessionUtil() {}
}
