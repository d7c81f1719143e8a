/* Host stand-in: the channel that reads, writes and invokes the proxied points of another station over its connection. */
package com.tridium.nd.point;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nv.point.BVirtualAction;

import javax.baja.net.NotConnectedException;
import javax.baja.sys.BValue;

public class BPointChannel
{
  BPointChannel(BFoxClientConnection connection) { this.connection = connection; }

  public BFoxClientConnection getClientConnection() { return connection; }

  /** The parameter default of the remote point's action. */
  public BValue getActionDefault(BNiagaraProxyExt ext, BVirtualAction action)
  {
    if (!connection.isConnected()) throw new NotConnectedException(ext.getPointId());
    return action.getParameterDefault();
  }

  /** Invokes the action of the remote point. */
  public BValue invoke(String pointId, String action, BValue arg)
  {
    if (!connection.isConnected()) throw new NotConnectedException(pointId);
    return null;
  }

  private final BFoxClientConnection connection;
}
