/* Host stand-in: an icon, named by the ord of its image; std names one of the host's standard icons. */
package javax.baja.sys;

public final class BIcon
  extends BSimple
{
  public static BIcon make(String ord) { return new BIcon(ord); }
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  private BIcon(String ord) { this.ord = ord; }

  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return new BIcon(s); }

  public int hashCode() { return ord.hashCode(); }
  public boolean equals(Object o) { return o instanceof BIcon && ((BIcon)o).ord.equals(ord); }

  private final String ord;
  public static final BIcon DEFAULT = new BIcon("");
  public static final Type TYPE = Sys.loadType(BIcon.class);
  public Type getType() { return TYPE; }
}
