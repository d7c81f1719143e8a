/* Host stand-in: a list of ords, encoded separated by newlines. */
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdList
  extends BSimple
{
  public static BOrdList make(BOrd[] ords) { return ords.length == 0 ? NULL : new BOrdList(ords.clone()); }
  public static BOrdList make(BOrd ord) { return make(new BOrd[] { ord }); }
  public static BOrdList make(String s) { return (BOrdList)NULL.decodeFromString(s); }

  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public BOrd[] toArray() { return ords.clone(); }
  public int size() { return ords.length; }
  public boolean isNull() { return ords.length == 0; }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (BOrd o : ords) { if (sb.length() > 0) sb.append('\n'); sb.append(o.encodeToString()); }
    return sb.toString();
  }

  /** Ords separated by newlines or commas. */
  public BObject decodeFromString(String s)
  {
    List<BOrd> list = new ArrayList<>();
    for (String part : s.split("[\\n,]")) if (!part.trim().isEmpty()) list.add(BOrd.make(part.trim()));
    return make(list.toArray(new BOrd[0]));
  }

  public int hashCode() { return java.util.Arrays.hashCode(ords); }
  public boolean equals(Object o) { return o instanceof BOrdList && java.util.Arrays.equals(((BOrdList)o).ords, ords); }

  private final BOrd[] ords;
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BOrdList.class);
  public Type getType() { return TYPE; }
}
