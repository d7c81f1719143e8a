/* Host stand-in: the station's time zone. */
package javax.baja.timezone;

import java.time.ZoneId;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone
  extends BObject
{
  public static BTimeZone getLocal() { return new BTimeZone(ZoneId.systemDefault()); }

  private BTimeZone(ZoneId zone) { this.zone = zone; }


  private final ZoneId zone;
  public static final Type TYPE = Sys.loadType(BTimeZone.class);
  public Type getType() { return TYPE; }
}
