/* Host stand-in: display names of slots, each slot name mapped to a text pattern. */
package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNameMap
  extends BSimple
{
  public static BNameMap make(Map<?, ?> map)
  {
    Map<String, BFormat> m = new LinkedHashMap<>();
    for (Map.Entry<?, ?> e : map.entrySet()) m.put(String.valueOf(e.getKey()), (BFormat)e.getValue());
    return new BNameMap(m);
  }

  private BNameMap(Map<String, BFormat> map) { this.map = map; }

  /** "name=pattern;..." */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BFormat> e : map.entrySet()) sb.append(sb.length() > 0 ? ";" : "").append(e.getKey()).append('=').append(e.getValue().encodeToString());
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    Map<String, BFormat> m = new LinkedHashMap<>();
    for (String kv : s.split(";")) if (kv.contains("=")) m.put(kv.substring(0, kv.indexOf('=')), BFormat.make(kv.substring(kv.indexOf('=') + 1)));
    return new BNameMap(m);
  }

  public int hashCode() { return map.hashCode(); }
  public boolean equals(Object o) { return o instanceof BNameMap && ((BNameMap)o).map.equals(map); }

  private final Map<String, BFormat> map;
  public static final BNameMap DEFAULT = new BNameMap(new LinkedHashMap<>());
  public static final Type TYPE = Sys.loadType(BNameMap.class);
  public Type getType() { return TYPE; }
}
