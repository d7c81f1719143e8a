/* Host stand-in: the status of a point value, flag bits with optional facets (such as the active priority level). */
package javax.baja.status;

import java.io.IOException;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  public static final int DISABLED      = 0x0001;
  public static final int FAULT         = 0x0002;
  public static final int DOWN          = 0x0004;
  public static final int STALE         = 0x0010;
  public static final int OVERRIDDEN    = 0x0020;
  public static final int NULL          = 0x0040;

  /**
   * This stub has no ALARM (0x0008) or UNACKED_ALARM (0x0080) bits, unlike Niagara's BStatus,
   * which defines both. So isValid, toString and the other checks here never see an alarm state.
   */
  private static final int[] BITS = { DISABLED, FAULT, DOWN, STALE, OVERRIDDEN, NULL };
  private static final String[] NAMES = { "disabled", "fault", "down", "stale", "overridden", "null" };

  public static BStatus make(int bits) { return make(bits, BFacets.NULL); }

  public static BStatus make(int bits, BFacets facets)
  {
    if (facets == null) facets = BFacets.NULL;
    if (bits == 0 && facets.isNull()) return ok;
    return new BStatus(bits, facets);
  }

  private BStatus(int bits, BFacets facets) { this.bits = bits; this.facets = facets; }

  public int getBits() { return bits; }
  public BFacets getFacets() { return facets; }

  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  /** A value that can be trusted: not disabled, in fault, down, stale or null. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }

  /** "hex bits" or "hex bits;facets". */
  public String encodeToString() throws IOException
  {
    String s = Integer.toHexString(bits);
    return facets.isNull() ? s : s + ';' + facets.encodeToString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    int semi = s.indexOf(';');
    try
    {
      int b = Integer.parseInt((semi < 0 ? s : s.substring(0, semi)).trim(), 16);
      return make(b, semi < 0 ? BFacets.NULL : (BFacets)BFacets.NULL.decodeFromString(s.substring(semi + 1)));
    }
    catch (NumberFormatException e) { throw new IOException("Invalid status: " + s); }
  }

  /** Such as "{ok}", "{fault,stale}" or "{overridden} @ 8" (the activeLevel facet). */
  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & BITS[i]) != 0) sb.append(sb.length() > 1 ? "," : "").append(NAMES[i]);
    if (sb.length() == 1) sb.append("ok");
    sb.append('}');
    if (facets.get("activeLevel") != null) sb.append(" @ ").append(facets.get("activeLevel"));
    return sb.toString();
  }

  public int hashCode() { return bits * 31 + facets.hashCode(); }
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits && ((BStatus)o).facets.equals(facets); }

  private final int bits;
  private final BFacets facets;

  public static final BStatus ok = new BStatus(0, BFacets.NULL);
  public static final BStatus fault = new BStatus(FAULT, BFacets.NULL);
  public static final BStatus overridden = new BStatus(OVERRIDDEN, BFacets.NULL);
  public static final BStatus nullStatus = new BStatus(NULL, BFacets.NULL);
  public static final BStatus DEFAULT = ok;
  public static final Type TYPE = Sys.loadType(BStatus.class);
  public Type getType() { return TYPE; }
}
