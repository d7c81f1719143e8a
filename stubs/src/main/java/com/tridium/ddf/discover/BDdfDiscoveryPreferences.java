/* Host stand-in (developer driver framework): what a discovery asks: the requests it sends for the component it runs on. */
package com.tridium.ddf.discover;

import com.tridium.ddf.comm.req.IDdfRequest;

import javax.baja.sys.BComponent;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfDiscoveryPreferences
  extends BStruct
{
  public abstract IDdfRequest[] makeDiscoveryRequests(BComponent owner);

  public static final Type TYPE = Sys.loadType(BDdfDiscoveryPreferences.class);
}
