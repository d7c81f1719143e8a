/* Host stand-in: an image named by the ord of its file; nothing is drawn. */
package javax.baja.gx;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BImage
  extends BSimple
{
  public static BImage make(String ord) { return make(BOrd.make(ord)); }
  public static BImage make(BOrd ord) { return ord == null || ord.isNull() ? DEFAULT : new BImage(ord); }

  private BImage(BOrd ord) { this.ord = ord; }

  public BOrd getOrd() { return ord; }
  public String encodeToString() { return ord.encodeToString(); }
  public BObject decodeFromString(String s) { return make(BOrd.make(s)); }
  public int hashCode() { return ord.hashCode(); }
  public boolean equals(Object o) { return o instanceof BImage && ((BImage)o).ord.equals(ord); }

  private final BOrd ord;
  public static final BImage DEFAULT = new BImage(BOrd.NULL);
  public static final Type TYPE = Sys.loadType(BImage.class);
  public Type getType() { return TYPE; }
}
