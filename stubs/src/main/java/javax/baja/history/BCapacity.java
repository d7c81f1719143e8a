/* Host stand-in: how many records a history keeps; past it the oldest record goes. */
package javax.baja.history;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCapacity
  extends BSimple
{
  public static BCapacity makeByRecordCount(int maxRecords) { return maxRecords <= 0 ? UNLIMITED : new BCapacity(maxRecords); }

  private BCapacity(int maxRecords) { this.maxRecords = maxRecords; }

  public boolean isUnlimited() { return maxRecords <= 0; }
  public int getMaxRecords() { return maxRecords; }

  /** "unlimited" or the record count. */
  public String encodeToString() { return isUnlimited() ? "unlimited" : String.valueOf(maxRecords); }

  public BObject decodeFromString(String s) throws IOException
  {
    if (s.trim().equals("unlimited")) return UNLIMITED;
    try { return makeByRecordCount(Integer.parseInt(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid capacity: " + s); }
  }

  public int hashCode() { return maxRecords; }
  public boolean equals(Object o) { return o instanceof BCapacity && ((BCapacity)o).maxRecords == maxRecords; }

  private final int maxRecords;

  public static final BCapacity UNLIMITED = new BCapacity(0);
  public static final BCapacity DEFAULT = UNLIMITED;
  public static final Type TYPE = Sys.loadType(BCapacity.class);
  public Type getType() { return TYPE; }
}
