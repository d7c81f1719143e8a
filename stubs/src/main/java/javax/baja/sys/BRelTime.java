/* Host stand-in: a duration in milliseconds. */
package javax.baja.sys;

import java.io.IOException;

public final class BRelTime
  extends BSimple
{
  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }

  public String encodeToString() { return String.valueOf(millis); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Long.parseLong(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid reltime: " + s); }
  }

  public String toString(Context cx) { return millis % 1000 == 0 ? (millis / 1000) + "s" : millis + "ms"; }

  public int hashCode() { return Long.hashCode(millis); }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }

  private final long millis;
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime DAY = new BRelTime(86400000L);
  public static final Type TYPE = Sys.loadType(BRelTime.class);
  public Type getType() { return TYPE; }
}
