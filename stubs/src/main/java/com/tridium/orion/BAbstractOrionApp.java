/* Host stand-in: the base of a service that keeps its records in the first database of its station's OrionService. */
package com.tridium.orion;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.orion.priv.fox.BFoxOrionDatabase;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BStation;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractOrionApp
  extends BAbstractService
  implements BIOrionApp, BIOrionDatabaseObject
{
  /** The database of the app's station; for the work of another station, reached through the app station's fox session. */
  public BOrionDatabase getOrionDatabase()
  {
    BStation own = Sys.getStation(this);
    if (own == null || own == Sys.getStation()) return BOrionService.getService().getOrionDatabases()[0];
    BFoxSession session = BFoxSession.of(own);
    return new BFoxOrionDatabase(((BOrionService)session.getService(BOrionService.TYPE)).getOrionDatabases()[0], session);
  }

  public OrionSession createSession(Context cx) { return getOrionDatabase().createSession(cx); }

  public static final Type TYPE = Sys.loadType(BAbstractOrionApp.class);
}
