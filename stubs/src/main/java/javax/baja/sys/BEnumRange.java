/* Host stand-in: the ordinals and tags of an enum, either a frozen enum class's instances or dynamic pairs. */
package javax.baja.sys;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BEnumRange
  extends BSimple
{
  /** The range of a frozen enum type: its static instances in declaration order, tagged by field name. */
  public static BEnumRange make(Type frozen)
  {
    BEnumRange r = frozenRanges.get(frozen);
    if (r != null) return r;
    Class<?> c = frozen.getTypeClass();
    LinkedHashMap<Integer, String> tags = new LinkedHashMap<>();
    LinkedHashMap<Integer, BEnum> values = new LinkedHashMap<>();
    boolean complete = true;
    for (Field f : c.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !c.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        BFrozenEnum e = (BFrozenEnum)f.get(null);
        if (e == null) { complete = false; continue; }
        if (values.containsKey(e.getOrdinal())) continue;
        tags.put(e.getOrdinal(), f.getName());
        values.put(e.getOrdinal(), e);
      }
      catch (IllegalAccessException ignored) {}
    }
    r = new BEnumRange(tags, values, frozen);
    if (complete) frozenRanges.put(frozen, r);
    return r;
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
    for (int i = 0; i < ordinals.length; i++) m.put(ordinals[i], tags[i]);
    return new BEnumRange(m, null, null);
  }

  /** A range of the first count dynamic ordinals and tags, with options such as the lexicon of its display tags. */
  public static BEnumRange make(BFrozenEnum frozen, int[] ordinals, String[] tags, int count, BFacets options)
  {
    LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
    for (int i = 0; i < count; i++) m.put(ordinals[i], tags[i]);
    BEnumRange r = new BEnumRange(m, null, frozen == null ? null : frozen.getType());
    r.options = options == null ? BFacets.NULL : options;
    return r;
  }

  public BFacets getOptions() { return options; }

  public static BEnumRange make(String[] tags)
  {
    int[] ords = new int[tags.length];
    for (int i = 0; i < ords.length; i++) ords[i] = i;
    return make(ords, tags);
  }

  private BEnumRange(LinkedHashMap<Integer, String> tags, Map<Integer, BEnum> values, Type frozen)
  {
    this.tags = tags;
    this.values = values;
    this.frozen = frozen;
  }

  public int[] getOrdinals()
  {
    int[] r = new int[tags.size()];
    int i = 0;
    for (int o : tags.keySet()) r[i++] = o;
    return r;
  }

  public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }
  public boolean isTag(String tag) { return tags.containsValue(tag); }
  public boolean isNull() { return tags.isEmpty() && frozen == null; }

  public String getTag(int ordinal)
  {
    String t = tags.get(ordinal);
    return t != null ? t : String.valueOf(ordinal);
  }

  public int getOrdinal(String tag)
  {
    for (Map.Entry<Integer, String> e : tags.entrySet()) if (e.getValue().equals(tag)) return e.getKey();
    throw new InvalidEnumException(tag);
  }

  public int tagToOrdinal(String tag) { return getOrdinal(tag); }

  /** The value of the ordinal; an ordinal outside a frozen range is refused. */
  public BEnum get(int ordinal, boolean dynamicIfMissing)
  {
    if (values != null)
    {
      BEnum e = values.get(ordinal);
      if (e != null) return e;
      if (!dynamicIfMissing) throw new InvalidEnumException(frozen + " ordinal " + ordinal);
    }
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag) { return get(getOrdinal(tag), false); }

  /** A frozen range encodes as its type spec; a dynamic one as "{tag=ordinal,...}". */
  public String encodeToString()
  {
    if (frozen != null) return frozen.toString();
    StringBuilder sb = new StringBuilder("{");
    for (Map.Entry<Integer, String> e : tags.entrySet())
    {
      if (sb.length() > 1) sb.append(',');
      sb.append(e.getValue()).append('=').append(e.getKey());
    }
    return sb.append('}').toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    s = s.trim();
    if (s.isEmpty() || s.equals("{}")) return DEFAULT;
    if (!s.startsWith("{")) return make(Sys.getType(s));
    List<Integer> ords = new ArrayList<>();
    List<String> names = new ArrayList<>();
    try
    {
      for (String pair : s.substring(1, s.length() - 1).split(","))
      {
        int eq = pair.indexOf('=');
        names.add(pair.substring(0, eq).trim());
        ords.add(Integer.parseInt(pair.substring(eq + 1).trim()));
      }
    }
    catch (RuntimeException e) { throw new IOException("Invalid range: " + s); }
    int[] o = new int[ords.size()];
    for (int i = 0; i < o.length; i++) o[i] = ords.get(i);
    return make(o, names.toArray(new String[0]));
  }

  public int hashCode() { return tags.hashCode(); }
  public boolean equals(Object o) { return o instanceof BEnumRange && ((BEnumRange)o).tags.equals(tags) && ((BEnumRange)o).frozen == frozen; }

  private final LinkedHashMap<Integer, String> tags;
  private final Map<Integer, BEnum> values;
  private final Type frozen;
  private BFacets options = BFacets.NULL;
  private static final Map<Type, BEnumRange> frozenRanges = new ConcurrentHashMap<>();

  public static final BEnumRange DEFAULT = new BEnumRange(new LinkedHashMap<>(), null, null);
  public static final BEnumRange NULL = DEFAULT;
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
  public Type getType() { return TYPE; }
}
