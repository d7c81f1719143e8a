/* Host stand-in: the status bits of a point value (disabled, fault, down, alarm, stale, overridden, null) with facets such as the active priority level. */
package javax.baja.status;

import java.io.IOException;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int ALARM = 0x08;
  public static final int STALE = 0x10;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };

  public static BStatus make(int bits) { return make(bits, BFacets.NULL); }
  public static BStatus make(int bits, BFacets facets) { return bits == 0 && (facets == null || facets.isNull()) ? ok : new BStatus(bits, facets == null ? BFacets.NULL : facets); }

  private BStatus(int bits, BFacets facets) { this.bits = bits; this.facets = facets; }

  public int getBits() { return bits; }
  public BFacets getFacets() { return facets; }
  public boolean isOk() { return bits == 0; }
  public boolean isNull() { return (bits & NULL) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }
  public boolean isAlarm() { return (bits & ALARM) != 0; }

  /** Usable as a value: not disabled, faulty, down, stale or null. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }

  /** "{ok}", or the set bits as "{fault,overridden}", then any facets after '@'. */
  public String encodeToString() throws IOException
  {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() > 1 ? "," : "").append(NAMES[i]);
    if (bits == 0) sb.append("ok");
    sb.append('}');
    if (!facets.isNull()) sb.append(" @ ").append(facets.encodeToString());
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    int at = s.indexOf(" @ ");
    String head = (at < 0 ? s : s.substring(0, at)).trim();
    if (!head.startsWith("{") || !head.endsWith("}")) throw new IOException("Invalid status: " + s);
    int b = 0;
    for (String n : head.substring(1, head.length() - 1).split(","))
    {
      n = n.trim();
      if (n.isEmpty() || n.equals("ok")) continue;
      int i = java.util.Arrays.asList(NAMES).indexOf(n);
      if (i < 0) throw new IOException("Invalid status: " + s);
      b |= 1 << i;
    }
    return make(b, at < 0 ? BFacets.NULL : (BFacets)BFacets.NULL.decodeFromString(s.substring(at + 3)));
  }

  public String toString(javax.baja.sys.Context cx)
  {
    try { String s = encodeToString(); int at = s.indexOf(" @ "); return at < 0 ? s : s.substring(0, at); }
    catch (IOException e) { return "{?}"; }
  }

  public int hashCode() { return bits * 31 + facets.hashCode(); }
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits && ((BStatus)o).facets.equals(facets); }

  private final int bits;
  private final BFacets facets;

  public static final BStatus ok = new BStatus(0, BFacets.NULL);
  public static final BStatus fault = new BStatus(FAULT, BFacets.NULL);
  public static final BStatus down = new BStatus(DOWN, BFacets.NULL);
  public static final BStatus stale = new BStatus(STALE, BFacets.NULL);
  public static final BStatus overridden = new BStatus(OVERRIDDEN, BFacets.NULL);
  public static final BStatus nullStatus = new BStatus(NULL, BFacets.NULL);
  public static final BStatus DEFAULT = ok;
  public static final Type TYPE = Sys.loadType(BStatus.class);
  public Type getType() { return TYPE; }
}
