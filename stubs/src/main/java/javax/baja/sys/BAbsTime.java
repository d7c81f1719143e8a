/* Host stand-in: a point in time, milliseconds since the epoch, encoded as ISO-8601. */
package javax.baja.sys;

import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;

public final class BAbsTime
  extends BSimple
  implements Comparable<Object>
{
  public static BAbsTime now() { return new BAbsTime(Clock.millis()); }
  /**
   * The zone is ignored and the same time is returned, unlike Niagara, which gives that time in
   * the given zone.
   */
  public static BAbsTime make(BAbsTime t, javax.baja.timezone.BTimeZone zone) { return t; }
  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis); }

  private BAbsTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public boolean isNull() { return millis == 0; }
  public BAbsTime add(BRelTime t) { return make(millis + t.getMillis()); }
  public BAbsTime subtract(BRelTime t) { return make(millis - t.getMillis()); }
  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.millis - millis); }
  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }
  public int compareTo(Object o) { return Long.compare(millis, ((BAbsTime)o).millis); }

  /**
   * Calendar fields always use the JVM default zone here, unlike Niagara, where each time keeps
   * its own zone.
   */
  private ZonedDateTime zoned() { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()); }
  public int getYear() { return zoned().getYear(); }
  public int getHour() { return zoned().getHour(); }
  public int getMinute() { return zoned().getMinute(); }
  public int getSecond() { return zoned().getSecond(); }

  public String encodeToString() { return millis == 0 ? "null" : zoned().toOffsetDateTime().toString(); }

  public BObject decodeFromString(String s) throws IOException
  {
    if (s.trim().equals("null")) return NULL;
    try { return make(OffsetDateTime.parse(s.trim()).toInstant().toEpochMilli()); }
    catch (DateTimeParseException e) { throw new IOException("Invalid abstime: " + s); }
  }

  public int hashCode() { return Long.hashCode(millis); }
  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }

  private final long millis;
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
  public Type getType() { return TYPE; }
}
