/* Host stand-in: the id of a history, "/deviceName/historyName" (the device being the station that made it). */
package javax.baja.history;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryId
  extends BSimple
{
  public static BHistoryId make(String deviceName, String historyName) { return new BHistoryId(deviceName, historyName); }

  private BHistoryId(String deviceName, String historyName) { this.deviceName = deviceName; this.historyName = historyName; }

  public String getHistoryName() { return historyName; }
  public boolean isNull() { return historyName.isEmpty(); }

  public String encodeToString() { return isNull() ? "" : "/" + deviceName + "/" + historyName; }

  /** From "/deviceName/historyName". */
  public BObject decodeFromString(String s) throws IOException
  {
    if (s == null || s.trim().isEmpty()) return NULL;
    String[] parts = s.trim().split("/");
    if (parts.length != 3 || !parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty())
      throw new IOException("Invalid history id: " + s);
    return make(parts[1], parts[2]);
  }

  public int hashCode() { return encodeToString().hashCode(); }
  public boolean equals(Object o) { return o instanceof BHistoryId && ((BHistoryId)o).encodeToString().equals(encodeToString()); }

  private final String deviceName;
  private final String historyName;

  public static final BHistoryId NULL = new BHistoryId("", "");
  public static final BHistoryId DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BHistoryId.class);
  public Type getType() { return TYPE; }
}
