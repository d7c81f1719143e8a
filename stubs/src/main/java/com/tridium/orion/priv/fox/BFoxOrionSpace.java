/* Host stand-in: the Orion space of another station, reached through a fox session. */
package com.tridium.orion.priv.fox;

import com.tridium.fox.sys.BFoxSession;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxOrionSpace
  extends BObject
{
  public BFoxOrionSpace(BFoxSession session) { this.session = session; }

  public BFoxSession getFoxSession() { return session; }

  private final BFoxSession session;

  public static final Type TYPE = Sys.loadType(BFoxOrionSpace.class);
  public Type getType() { return TYPE; }
}
