/* Host stand-in: another station of the Niagara network, reached through its client connection. */
package com.tridium.nd;

import com.tridium.fox.sys.BFoxClientConnection;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraStation
  extends BComponent
{
  public static final Property clientConnection = newProperty(0, new BFoxClientConnection(), null);
  public BFoxClientConnection getClientConnection() { return (BFoxClientConnection)get(clientConnection); }

  public static final Type TYPE = Sys.loadType(BNiagaraStation.class);
  public Type getType() { return TYPE; }
}
