/* Host stand-in: the Niagara network under Drivers: a station device for each other station this one reaches, its workers and its system definition. */
package com.tridium.nd;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.nd.SysDefSession;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraNetwork
  extends BDeviceNetwork
{
  /** The station device of the station name, or null. */
  public BNiagaraStation getNiagaraStation(String stationName)
  {
    for (BNiagaraStation s : getChildren(BNiagaraStation.class)) if (s.getStationName().equals(stationName)) return s;
    return null;
  }

  public SysDefSession createSysDefSession(Context cx) { return new SysDefSession(this); }

  public Workers getWorkers() { return workers; }

  /** Runs each task on a thread of its own. */
  public static class Workers
  {
    public void process(Runnable r)
    {
      Thread t = new Thread(r, "NiagaraNetwork:worker");
      t.setDaemon(true);
      t.start();
    }
  }

  private final Workers workers = new Workers();

  public static final Type TYPE = Sys.loadType(BNiagaraNetwork.class);
  public Type getType() { return TYPE; }
}
