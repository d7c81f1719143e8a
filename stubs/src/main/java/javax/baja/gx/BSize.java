/* Host stand-in: a width and height. */
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSize
  extends BSimple
{
  public static BSize make(double width, double height) { return new BSize(width, height); }
  private BSize(double width, double height) { this.width = width; this.height = height; }

  public String encodeToString() { return width + "," + height; }
  public BObject decodeFromString(String s) { String[] p = s.split(","); return make(Double.parseDouble(p[0]), Double.parseDouble(p[1])); }
  public int hashCode() { return Double.hashCode(width) * 31 + Double.hashCode(height); }
  public boolean equals(Object o) { return o instanceof BSize && ((BSize)o).width == width && ((BSize)o).height == height; }

  private final double width, height;
  public static final BSize DEFAULT = new BSize(0, 0);
  public static final Type TYPE = Sys.loadType(BSize.class);
  public Type getType() { return TYPE; }
}
