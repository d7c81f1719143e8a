/* Host stand-in: the connection of this station to another station; this host has no other station to reach, so it stays disconnected. */
package com.tridium.fox.sys;

import javax.baja.net.NotConnectedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxClientConnection
  extends BComponent
{
  /** Something that keeps the connection open while it is engaged. */
  public interface Interest {}

  public boolean getUseFoxs() { return true; }
  public boolean isConnected() { return false; }

  public void connect() { throw new NotConnectedException("no remote station"); }
  public void engageNoRetry(Interest i) { connect(); }
  public void disengage(Interest i) {}

  public static final Type TYPE = Sys.loadType(BFoxClientConnection.class);
  public Type getType() { return TYPE; }
}
