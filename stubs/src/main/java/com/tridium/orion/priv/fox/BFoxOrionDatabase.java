/* Host stand-in: the Orion database of another station, reached through a fox session: the same MariaDB database, passkey and listeners. */
package com.tridium.orion.priv.fox;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.orion.BOrionDatabase;
import com.tridium.orion.OrionListener;
import com.tridium.rdb.BRdbms;

import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxOrionDatabase
  extends BOrionDatabase
{
  public BFoxOrionDatabase(BOrionDatabase remote, BFoxSession session)
  {
    this.remote = remote;
    this.space = new BFoxOrionSpace(session);
  }

  public BFoxOrionSpace getOrionSpace() { return space; }

  public String getUrl() { return remote.getUrl(); }
  public String getUser() { return remote.getUser(); }
  public String getPassword() { return remote.getPassword(); }
  public BRdbms getRdbms() { return remote.getRdbms(); }
  public List<OrionListener> getListeners() { return remote.getListeners(); }

  private final BOrionDatabase remote;
  private final BFoxOrionSpace space;

  public static final Type TYPE = Sys.loadType(BFoxOrionDatabase.class);
  public Type getType() { return TYPE; }
}
