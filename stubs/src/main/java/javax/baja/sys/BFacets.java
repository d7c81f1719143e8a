/* Host stand-in: an immutable map of named values that describe a slot or value; a context of those facets. */
package javax.baja.sys;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets
  extends BSimple
  implements Context
{
  public static final String FIELD_EDITOR = "fieldEditor";
  public static final String UX_FIELD_EDITOR = "uxFieldEditor";
  public static final String MULTI_LINE = "multiLine";

  public static BFacets make(String name, BObject value) { return make(new String[] { name }, new BObject[] { value }); }

  public static BFacets make(String name, int value) { return make(name, BInteger.make(value)); }

  public static BFacets make(String name, String value) { return make(name, BString.make(value)); }

  public static BFacets make(String name, boolean value) { return make(name, BBoolean.make(value)); }


  public static BFacets make(String n1, BObject v1, String n2, BObject v2) { return make(new String[] { n1, n2 }, new BObject[] { v1, v2 }); }

  public static BFacets make(String[] names, BObject[] values)
  {
    LinkedHashMap<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < names.length; i++) if (values[i] != null) m.put(names[i], values[i]);
    return m.isEmpty() ? NULL : new BFacets(m);
  }

  /** The base facets with the named value added or replaced. */
  public static BFacets make(BFacets base, String name, BIObject value)
  {
    LinkedHashMap<String, BObject> m = new LinkedHashMap<>(base == null ? NULL.map : base.map);
    if (value == null) m.remove(name); else m.put(name, (BObject)value);
    return m.isEmpty() ? NULL : new BFacets(m);
  }

  /** The union of two facets; the second wins on a shared name. */
  public static BFacets make(BFacets a, BFacets b)
  {
    LinkedHashMap<String, BObject> m = new LinkedHashMap<>(a == null ? NULL.map : a.map);
    if (b != null) m.putAll(b.map);
    return m.isEmpty() ? NULL : new BFacets(m);
  }

  /** An integer's facets: units (none when null), min and max. */
  public static BFacets makeInt(BObject units, int min, int max)
  {
    return make(new String[] { "units", "min", "max" }, new BObject[] { units, BInteger.make(min), BInteger.make(max) });
  }

  private BFacets(LinkedHashMap<String, BObject> map) { this.map = map; }

  public BObject get(String name) { return map.get(name); }
  public BObject getFacet(String name) { return map.get(name); }
  public BObject get(String name, BObject def) { BObject v = map.get(name); return v == null ? def : v; }
  public String gets(String name, String def) { BObject v = map.get(name); return v == null ? def : v.toString(); }
  public boolean getb(String name, boolean def) { BObject v = map.get(name); return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def; }
  public int geti(String name, int def) { BObject v = map.get(name); return v instanceof BNumber ? ((BNumber)v).getInt() : def; }
  public String[] list() { return map.keySet().toArray(new String[0]); }
  public boolean isNull() { return map.isEmpty(); }

  /** As a context: these facets, no user. */
  public BFacets getFacets() { return this; }
  public javax.baja.user.BUser getUser() { return null; }

  /** Encoded as "name=typeSpec~text|..." so that each value decodes to its own type. */
  public String encodeToString() throws IOException
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (sb.length() > 0) sb.append('|');
      BObject v = e.getValue();
      sb.append(e.getKey()).append('=').append(v.getType()).append('~')
        .append(v instanceof BSimple ? ((BSimple)v).encodeToString() : v.toString());
    }
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    if (s == null || s.isEmpty()) return NULL;
    LinkedHashMap<String, BObject> m = new LinkedHashMap<>();
    for (String part : s.split("\\|"))
    {
      int eq = part.indexOf('='), tilde = part.indexOf('~');
      if (eq < 0 || tilde < eq) throw new IOException("Invalid facets: " + s);
      BSimple proto = (BSimple)Sys.getType(part.substring(eq + 1, tilde)).getInstance();
      m.put(part.substring(0, eq), proto.decodeFromString(part.substring(tilde + 1)));
    }
    return new BFacets(m);
  }

  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (sb.length() > 0) sb.append(',');
      sb.append(e.getKey()).append('=').append(e.getValue().toString(cx));
    }
    return sb.toString();
  }

  public int hashCode() { return map.hashCode(); }
  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }

  private final LinkedHashMap<String, BObject> map;
  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BFacets.class);
  public Type getType() { return TYPE; }
}
