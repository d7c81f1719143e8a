/* Host stand-in: the root component of a station; it hands out component handles. */
package javax.baja.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BStation
  extends BComponent
{
  public static final Property stationName = newProperty(Flags.READONLY, "station", null);
  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }

  String register(BComponent c)
  {
    String h = Integer.toHexString(++nextHandle);
    handles.put(h, c);
    return h;
  }

  void unregister(String h) { handles.remove(h); }

  /** The mounted component of a handle, or null. */
  public BComponent getComponentByHandle(String h) { return handles.get(h); }

  private final Map<String, BComponent> handles = new ConcurrentHashMap<>();
  private int nextHandle;

  public static final Type TYPE = Sys.loadType(BStation.class);
  public Type getType() { return TYPE; }
}
