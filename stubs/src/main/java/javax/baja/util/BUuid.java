/* Host stand-in: a universally unique id, a simple value (NULL encodes "null"). */
package javax.baja.util;

import java.util.UUID;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUuid
  extends BSimple
  implements Comparable<BUuid>
{
  public static BUuid make() { return new BUuid(UUID.randomUUID()); }

  public static BUuid make(String s)
  {
    return s == null || s.isEmpty() || s.equals("null") ? NULL : new BUuid(UUID.fromString(s));
  }

  private BUuid(UUID u) { this.u = u; }

  public boolean isNull() { return u == null; }
  public String encodeToString() { return u == null ? "null" : u.toString(); }
  public BObject decodeFromString(String s) { return make(s); }
  public int hashCode() { return u == null ? 0 : u.hashCode(); }
  public boolean equals(Object o) { return o instanceof BUuid && java.util.Objects.equals(((BUuid)o).u, u); }
  public int compareTo(BUuid o) { return encodeToString().compareTo(o.encodeToString()); }
  public String toString() { return encodeToString(); }

  private final UUID u;
  public static final BUuid NULL = new BUuid(null);
  public static final BUuid DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BUuid.class);
  public Type getType() { return TYPE; }
}
