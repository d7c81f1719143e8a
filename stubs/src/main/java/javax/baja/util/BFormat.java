/* Host stand-in: a text pattern whose %name% parts take the value of that slot of the target. */
package javax.baja.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat
  extends BSimple
{
  public static BFormat make(String pattern) { return pattern == null || pattern.isEmpty() ? DEFAULT : new BFormat(pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String format(Object target)
  {
    String[] parts = pattern.split("%", -1);
    StringBuilder sb = new StringBuilder(parts[0]);
    for (int i = 1; i < parts.length; i++)
    {
      // Only a slot named directly on a BComplex target is looked up; Niagara's BFormat also
      // resolves dotted paths such as %parent.name%.
      BValue v = (i % 2 == 1 && target instanceof BComplex) ? ((BComplex)target).get(parts[i]) : null;
      if (i % 2 == 1) sb.append(v != null ? v.toString(null) : "%" + parts[i] + "%");
      else sb.append(parts[i]);
    }
    return sb.toString();
  }

  public String encodeToString() { return pattern; }
  public BObject decodeFromString(String s) { return make(s); }
  public int hashCode() { return pattern.hashCode(); }
  public boolean equals(Object o) { return o instanceof BFormat && ((BFormat)o).pattern.equals(pattern); }

  private final String pattern;
  public static final BFormat DEFAULT = new BFormat("");
  public static final Type TYPE = Sys.loadType(BFormat.class);
  public Type getType() { return TYPE; }
}
