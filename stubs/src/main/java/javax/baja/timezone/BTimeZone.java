/* Host stand-in: a time zone, by its zone id (the station's own from getLocal). */
package javax.baja.timezone;

import java.io.IOException;
import java.time.DateTimeException;
import java.time.ZoneId;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone
  extends BSimple
{
  public static BTimeZone getLocal() { return new BTimeZone(ZoneId.systemDefault()); }

  private BTimeZone(ZoneId zone) { this.zone = zone; }

  public String encodeToString() { return zone.getId(); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return new BTimeZone(ZoneId.of(s.trim())); }
    catch (DateTimeException e) { throw new IOException("Invalid time zone: " + s); }
  }

  public int hashCode() { return zone.hashCode(); }
  public boolean equals(Object o) { return o instanceof BTimeZone && ((BTimeZone)o).zone.equals(zone); }

  private final ZoneId zone;
  public static final BTimeZone DEFAULT = getLocal();
  public static final Type TYPE = Sys.loadType(BTimeZone.class);
  public Type getType() { return TYPE; }
}
