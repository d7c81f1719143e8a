/* Host stand-in: permissions by category index, encoded "index=letters;..."; the super user map grants all. */
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissionsMap
  extends BSimple
{
  /** The permissions of each category index; null entries grant nothing. */
  public static BPermissionsMap make(BPermissions[] byIndex) { return new BPermissionsMap(byIndex.clone(), false); }

  private BPermissionsMap(BPermissions[] byIndex, boolean superUser) { this.byIndex = byIndex; this.superUser = superUser; }

  public boolean isSuperUser() { return superUser; }

  public BPermissions getPermissions(int index)
  {
    if (superUser) return BPermissions.all;
    BPermissions p = index < byIndex.length ? byIndex[index] : null;
    return p == null ? BPermissions.none : p;
  }

  public String encodeToString()
  {
    if (superUser) return "super";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < byIndex.length; i++)
      if (byIndex[i] != null) sb.append(sb.length() > 0 ? ";" : "").append(i).append('=').append(byIndex[i].encodeToString());
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    if (s.equals("super")) return SUPER_USER;
    java.util.TreeMap<Integer, BPermissions> m = new java.util.TreeMap<>();
    for (String e : s.split(";"))
    {
      int eq = e.indexOf('=');
      if (eq > 0) m.put(Integer.parseInt(e.substring(0, eq).trim()), BPermissions.make(e.substring(eq + 1).trim()));
    }
    BPermissions[] a = new BPermissions[m.isEmpty() ? 0 : m.lastKey() + 1];
    for (java.util.Map.Entry<Integer, BPermissions> e : m.entrySet()) a[e.getKey()] = e.getValue();
    return make(a);
  }

  public int hashCode() { return encodeToString().hashCode(); }
  public boolean equals(Object o) { return o instanceof BPermissionsMap && ((BPermissionsMap)o).encodeToString().equals(encodeToString()); }

  private final BPermissions[] byIndex;
  private final boolean superUser;
  public static final BPermissionsMap SUPER_USER = new BPermissionsMap(new BPermissions[0], true);
  public static final BPermissionsMap DEFAULT = new BPermissionsMap(new BPermissions[0], false);
  public static final Type TYPE = Sys.loadType(BPermissionsMap.class);
  public Type getType() { return TYPE; }
}
