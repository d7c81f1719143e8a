/* Host stand-in: the channel that reads the actions of the proxied points of another station and invokes them over its connection. */
package com.tridium.nd.point;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nv.point.BVirtualAction;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.net.NotConnectedException;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Slot;

public class BPointChannel
{
  BPointChannel(BFoxClientConnection connection) { this.connection = connection; }

  public BFoxClientConnection getClientConnection() { return connection; }

  /** The remote point's actions, as virtual actions for its proxy point. */
  public BVirtualAction[] getActions(String pointId)
  {
    BComponent point = point(pointId);
    List<BVirtualAction> list = new ArrayList<>();
    for (Slot s : point.getSlotsArray())
    {
      if (!s.isAction()) continue;
      Action a = (Action)s;
      BValue p = a.getParameterDefault();
      list.add(new BVirtualAction(a.getName(), a.getName(), a.getReturnType(), p == null ? null : p.getType(), point.getFlags(a), point.getSlotFacets(a)));
    }
    return list.toArray(new BVirtualAction[0]);
  }

  /** The parameter default the remote point gives its action's dialog. */
  public BValue getActionDefault(BNiagaraProxyExt ext, BVirtualAction action)
  {
    BComponent point = point(ext.getPointId());
    BValue v = point.getActionParameterDefault(point.getAction(action.getProxyActionName()));
    return v == null ? null : v.newCopy();
  }

  /** Invokes the action of the remote point with a copy of the argument. */
  public BValue invoke(String pointId, String action, BValue arg)
  {
    BComponent point = point(pointId);
    Action a = point.getAction(action);
    if (a == null) throw new IllegalArgumentException("no action " + action + " on " + pointId);
    return point.invoke(a, arg == null ? null : arg.newCopy(), null);
  }

  private BComponent point(String pointId)
  {
    if (!connection.isConnected()) throw new NotConnectedException(pointId);
    return (BComponent)BOrd.make(pointId).get(connection.getSession());
  }

  private final BFoxClientConnection connection;
}
