/* Host stand-in: a double value. */
package javax.baja.sys;

import java.io.IOException;

public final class BDouble
  extends BNumber
{
  public static BDouble make(double v) { return new BDouble(v); }
  public static BDouble make(String s) { return make(Double.parseDouble(s.trim())); }
  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }
  public String encodeToString() { return String.valueOf(v); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Double.parseDouble(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Not a double: " + s); }
  }

  private final double v;
  public static final BDouble NEGATIVE_INFINITY = new BDouble(Double.NEGATIVE_INFINITY);
  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);
  public static final BDouble DEFAULT = new BDouble(0d);
  public static final Type TYPE = Sys.loadType(BDouble.class);
  public Type getType() { return TYPE; }
}
