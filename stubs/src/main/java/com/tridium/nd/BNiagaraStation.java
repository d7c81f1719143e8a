/* Host stand-in: another station of the Niagara network, reached through its client connection; a ping connects, and the device is down while it cannot. */
package com.tridium.nd;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.point.BNiagaraProxyExt;

import java.util.ArrayList;
import java.util.List;

import javax.baja.driver.BDevice;
import javax.baja.nd.BINiagaraStation;
import javax.baja.net.NotConnectedException;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraStation
  extends BDevice
  implements BINiagaraStation
{
  public static final Property clientConnection = newProperty(0, new BFoxClientConnection(), null);
  public BFoxClientConnection getClientConnection() { return (BFoxClientConnection)get(clientConnection); }

  public void doPing()
  {
    try { getClientConnection().connect(); }
    catch (NotConnectedException e) {}
  }

  public void atSteadyState() { doPing(); }

  /** The remote station's name: the device's name. */
  public String getStationName() { return getName(); }

  public boolean isDown() { return getStatus().isDown(); }
  public boolean isDisabled() { return (getStatus().getBits() & BStatus.DISABLED) != 0; }
  /** No fatal faults (licence, missing module) here. */
  public boolean isFatalFault() { return false; }

  /** Runs the task on one of the network's workers. */
  public void postAsync(Runnable r) { ((BNiagaraNetwork)getNetwork()).getWorkers().process(r); }

  /** Told by the connection of each connect: up or down; when up, the services and the proxy points' actions are read again. */
  public void connected(boolean up)
  {
    if (up) pingOk();
    else { pingFail("not connected"); return; }
    BStation remote = getClientConnection().getSession().getStation();
    List<Type> types = new ArrayList<>();
    BStation prev = Sys.enter(remote);
    try { for (BComponent c : Sys.getServices(BAbstractService.TYPE)) types.add(c.getType()); }
    finally { Sys.exit(prev); }
    serviceTypes = types.toArray(new Type[0]);
    syncActions(this);
  }

  private static void syncActions(BComponent c)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (kid instanceof BNiagaraProxyExt) ((BNiagaraProxyExt)kid).syncActions();
      else syncActions(kid);
    }
  }

  /** The types of the remote station's services when it was last connected. */
  public Type[] getServiceTypes() { return serviceTypes; }

  private volatile Type[] serviceTypes = new Type[0];

  public static final Type TYPE = Sys.loadType(BNiagaraStation.class);
  public Type getType() { return TYPE; }
}
