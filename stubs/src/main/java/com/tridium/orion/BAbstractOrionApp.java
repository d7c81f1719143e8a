/* Host stand-in: the base of a service that keeps its records in the first database of the OrionService. */
package com.tridium.orion;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractOrionApp
  extends BAbstractService
  implements BIOrionApp, BIOrionDatabaseObject
{
  public BOrionDatabase getOrionDatabase() { return BOrionService.getService().getOrionDatabases()[0]; }

  public OrionSession createSession(Context cx) { return getOrionDatabase().createSession(cx); }

  public static final Type TYPE = Sys.loadType(BAbstractOrionApp.class);
}
