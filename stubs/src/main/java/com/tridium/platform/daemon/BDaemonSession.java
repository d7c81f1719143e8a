/* Host stand-in: the session with the platform daemon of this machine, which keeps the stations' files under stationsDir (one folder per station). */
package com.tridium.platform.daemon;

import com.tridium.platform.daemon.message.DaemonMessage;

import java.io.File;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDaemonSession
  extends BAbstractService
{
  public static final Property stationsDir = newProperty(0, "stations", null);
  public String getStationsDir() { return getString(stationsDir); }
  public void setStationsDir(String v) { setString(stationsDir, v, null); }

  /** The daemon carries out the message. */
  public void sendMessage(DaemonMessage message) throws Exception { message.process(new File(getStationsDir())); }

  public static final Type TYPE = Sys.loadType(BDaemonSession.class);
  public Type getType() { return TYPE; }
}
