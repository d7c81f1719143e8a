/* Host stand-in: the proxy points of another station, under its BNiagaraStation. */
package com.tridium.nd.point;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraPointDeviceExt
  extends BComponent
{
  public BNiagaraStation getNiagaraStation()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent()) if (c instanceof BNiagaraStation) return (BNiagaraStation)c;
    return null;
  }

  public BFoxClientConnection getClientConnection()
  {
    BNiagaraStation s = getNiagaraStation();
    return s == null ? new BFoxClientConnection() : s.getClientConnection();
  }

  public BPointChannel getClientChannel() { return new BPointChannel(getClientConnection()); }

  public static final Type TYPE = Sys.loadType(BNiagaraPointDeviceExt.class);
  public Type getType() { return TYPE; }
}
