/* Host stand-in: a session with a station; this host's sessions reach the station in this process. */
package com.tridium.fox.sys;

import javax.baja.naming.BISession;
import javax.baja.sys.BObject;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxSession
  extends BObject
  implements BISession
{
  /** The station's service of the type. */
  public BComponent getService(Type t) { return Sys.getService(t); }

  public String getHost() { return "127.0.0.1"; }
  public int getPort() { return 4911; }
  public boolean getUseFoxs() { return true; }

  public FoxConnection getConnection() { return connection; }
  private final FoxConnection connection = new FoxConnection();

  public static final Type TYPE = Sys.loadType(BFoxSession.class);
  public Type getType() { return TYPE; }
}
