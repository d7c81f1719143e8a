/* Host stand-in: the connection of this station to another station of this process, found by the port of its fox service. */
package com.tridium.fox.sys;

import javax.baja.fox.BFoxProxySession;
import javax.baja.net.NotConnectedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxClientConnection
  extends BComponent
{
  public static final Property address = newProperty(0, "127.0.0.1", null);
  public String getAddress() { return getString(address); }

  public static final Property port = newProperty(0, 4911, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  /** Something that keeps the connection open while it is engaged. */
  public interface Interest {}

  public static class StringInterest implements Interest
  {
    public StringInterest(String s) { this.s = s; }
    public String toString() { return s; }
    private final String s;
  }

  /**
   * Always true in this stub, where the real connection takes it from its own settings.
   */
  public boolean getUseFoxs() { return true; }

  /** Connected while the station reached by the last connect is still served at the port. */
  public boolean isConnected() { return session != null && session.getStation() == remote(); }

  /** Opens the session with the station served at the address and port; NotConnectedException when there is none. */
  public synchronized void connect()
  {
    BStation s = remote();
    if (s != null && (session == null || session.getStation() != s)) session = new BFoxProxySession(getAddress(), getPort(), s);
    if (s == null) session = null;
    if (getParent() instanceof com.tridium.nd.BNiagaraStation) ((com.tridium.nd.BNiagaraStation)getParent()).connected(s != null);
    if (s == null) throw new NotConnectedException(getAddress() + ":" + getPort());
  }

  private BStation remote()
  {
    BFoxSession s = BFoxSession.open(getAddress(), getPort());
    return s == null ? null : s.getStation();
  }

  /**
   * The interest is not recorded here, so disengage does nothing; the real connection tracks
   * interests to decide how long to stay open.
   */
  public void engageNoRetry(Interest i) { if (!isConnected()) connect(); }
  public void disengage(Interest i) {}

  /** The session with the other station, connecting first when needed. */
  public BFoxProxySession getSession()
  {
    if (!isConnected()) connect();
    return session;
  }

  public Channels getChannels() { return channels; }

  /** The connection's channels by name, each made of its type on first use. */
  public final class Channels
  {
    public synchronized BFoxChannel get(String name, Type type)
    {
      BFoxChannel c = map.get(name);
      if (c == null)
      {
        c = (BFoxChannel)type.getInstance();
        c.connection = BFoxClientConnection.this;
        map.put(name, c);
      }
      return c;
    }

    private final java.util.Map<String, BFoxChannel> map = new java.util.HashMap<>();
  }

  private final Channels channels = new Channels();
  private volatile BFoxProxySession session;

  public static final Type TYPE = Sys.loadType(BFoxClientConnection.class);
  public Type getType() { return TYPE; }
}
