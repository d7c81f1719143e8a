/* Host stand-in: a string value. */
package javax.baja.sys;

public final class BString
  extends BSimple
{
  public static BString make(String s) { return s == null || s.isEmpty() ? DEFAULT : new BString(s); }
  private BString(String s) { this.s = s; }

  public String getString() { return s; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }
  public int hashCode() { return s.hashCode(); }
  public boolean equals(Object o) { return o instanceof BString && ((BString)o).s.equals(s); }

  private final String s;
  public static final BString DEFAULT = new BString("");
  public static final Type TYPE = Sys.loadType(BString.class);
  public Type getType() { return TYPE; }
}
