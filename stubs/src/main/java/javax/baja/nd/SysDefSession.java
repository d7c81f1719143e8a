/* Host stand-in: the system definition of the Niagara network: this station, the stations under it (its subordinates) and their services. */
package javax.baja.nd;

import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;

import javax.baja.nre.util.Array;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class SysDefSession
{
  public SysDefSession(BNiagaraNetwork network) { this.network = network; }

  public BINiagaraStation getLocalStation() { return local; }

  /** The stations of this station's network; other stations have none here. */
  public BINiagaraStation[] getSubordinates(BINiagaraStation s)
  {
    return s == local ? network.getChildren(BNiagaraStation.class) : new BINiagaraStation[0];
  }

  /** The type specs of the station's services, as last seen by its connection. */
  public Array getServices(BINiagaraStation s)
  {
    Array a = new Array(javax.baja.util.BTypeSpec.class);
    if (s instanceof BNiagaraStation) for (Type t : ((BNiagaraStation)s).getServiceTypes()) a.add(t.getTypeSpec());
    return a;
  }

  public void close() {}

  private final BNiagaraNetwork network;
  private final BINiagaraStation local = new Local();

  private static class Local extends BObject implements BINiagaraStation
  {
    public String getStationName() { return Sys.getStationName(); }
    public Type getType() { return LOCAL; }
  }

  private static final Type LOCAL = Sys.loadType(Local.class);
}
