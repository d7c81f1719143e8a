/* Host stand-in: what a user may do on a component: r/w/i operator and R/W/I admin letters. */
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissions
  extends BSimple
{
  public static BPermissions make(String letters) { return new BPermissions(letters); }

  private BPermissions(String letters) { this.letters = letters; }

  public boolean has(String letter) { return letters.contains(letter); }
  public boolean hasOperatorRead() { return has("r") || has("R"); }
  public boolean hasOperatorInvoke() { return has("i") || has("I"); }
  public boolean hasOperatorWrite() { return has("w") || has("W"); }
  public boolean hasAdminRead() { return has("R"); }
  public boolean hasAdminWrite() { return has("W"); }
  public boolean hasAdminInvoke() { return has("I"); }

  public String encodeToString() { return letters; }
  public BObject decodeFromString(String s) { return make(s); }

  public int hashCode() { return letters.hashCode(); }
  public boolean equals(Object o) { return o instanceof BPermissions && ((BPermissions)o).letters.equals(letters); }

  private final String letters;
  public static final BPermissions all = new BPermissions("rwiRWI");
  public static final BPermissions operatorRead = new BPermissions("r");
  public static final BPermissions none = new BPermissions("");
  public static final BPermissions DEFAULT = none;
  public static final Type TYPE = Sys.loadType(BPermissions.class);
  public Type getType() { return TYPE; }
}
