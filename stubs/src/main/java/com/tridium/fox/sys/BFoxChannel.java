/* Host stand-in: a channel of a connection to another station; each connection has one of each name (getChannels). */
package com.tridium.fox.sys;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BFoxChannel
  extends BObject
{
  public BFoxClientConnection getConnection() { return connection; }

  BFoxClientConnection connection;

  public static final Type TYPE = Sys.loadType(BFoxChannel.class);
}
