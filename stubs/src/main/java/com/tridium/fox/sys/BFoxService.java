/* Host stand-in: the station's fox service under Services: while it runs and is enabled, the other stations of this process reach the station at its port. */
package com.tridium.fox.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BStation;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxService
  extends BAbstractService
{
  public static final Property port = newProperty(0, 4911, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }

  public void started() { serve(); }
  public void stopped() { served.values().remove(Sys.getStation(this)); }
  public void changed(Property p, Context cx) { stopped(); serve(); }

  private void serve() { if (getEnabled()) served.put(getPort(), Sys.getStation(this)); }

  /** The station served at the port, or null. */
  static BStation stationAt(int port) { return served.get(port); }

  private static final Map<Integer, BStation> served = new ConcurrentHashMap<>();

  public static final Type TYPE = Sys.loadType(BFoxService.class);
  public Type getType() { return TYPE; }
}
