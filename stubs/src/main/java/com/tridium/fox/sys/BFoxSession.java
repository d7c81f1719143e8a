/* Host stand-in: a session with a station; this host's sessions reach a station in this process (by default the thread's station). */
package com.tridium.fox.sys;

import javax.baja.naming.BISession;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxSession
  extends BObject
  implements BISession
{
  public BFoxSession() { this("127.0.0.1", 4911, null); }

  public BFoxSession(String host, int port, BStation station)
  {
    this.host = host;
    this.port = port;
    this.station = station;
  }

  /** The session of a station of this process: the port of its fox service. */
  public static BFoxSession of(BStation s)
  {
    BComponent[] fox = inStation(s, BFoxService.TYPE);
    return new BFoxSession("127.0.0.1", fox.length == 0 ? 4911 : ((BFoxService)fox[0]).getPort(), s);
  }

  /** A session with the station served at the host and port in this process, or null. */
  public static BFoxSession open(String host, int port)
  {
    boolean local = host.equals("127.0.0.1") || host.equals("localhost");
    BStation s = local ? BFoxService.stationAt(port) : null;
    return s == null ? null : new BFoxSession(host, port, s);
  }

  public BStation getStation() { return station != null ? station : Sys.getStation(); }

  /** The station's service of the type. */
  public BComponent getService(Type t)
  {
    BComponent[] all = inStation(getStation(), t);
    if (all.length == 0) throw new javax.baja.sys.ServiceNotFoundException(String.valueOf(t));
    return all[0];
  }

  static BComponent[] inStation(BStation s, Type t)
  {
    BStation prev = Sys.enter(s);
    try { return Sys.getServices(t); }
    finally { Sys.exit(prev); }
  }

  public String getHost() { return host; }
  public int getPort() { return port; }
  public boolean getUseFoxs() { return true; }

  private final String host;
  private final int port;
  private final BStation station;

  public static final Type TYPE = Sys.loadType(BFoxSession.class);
  public Type getType() { return TYPE; }
}
