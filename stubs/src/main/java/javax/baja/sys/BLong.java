/* Host stand-in: a long value. */
package javax.baja.sys;

import java.io.IOException;

public final class BLong
  extends BNumber
{
  public static BLong make(long v) { return new BLong(v); }
  private BLong(long v) { this.v = v; }

  public long getLong() { return v; }
  public double getDouble() { return v; }
  public String encodeToString() { return String.valueOf(v); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Long.parseLong(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Not a long: " + s); }
  }

  private final long v;
  public static final BLong DEFAULT = new BLong(0L);
  public static final Type TYPE = Sys.loadType(BLong.class);
  public Type getType() { return TYPE; }
}
