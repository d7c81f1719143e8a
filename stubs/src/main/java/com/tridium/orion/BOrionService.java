/* Host stand-in: the service under Services that holds the station's Orion databases. */
package com.tridium.orion;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOrionService
  extends BAbstractService
{
  public static BOrionService getService() { return (BOrionService)Sys.getService(TYPE); }

  public BOrionDatabase[] getOrionDatabases() { return getChildren(BOrionDatabase.class); }

  public static final Type TYPE = Sys.loadType(BOrionService.class);
  public Type getType() { return TYPE; }
}
