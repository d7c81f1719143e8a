/* Host stand-in: a float value. */
package javax.baja.sys;

import java.io.IOException;

public final class BFloat
  extends BNumber
{
  public static BFloat make(float v) { return new BFloat(v); }
  private BFloat(float v) { this.v = v; }

  public double getDouble() { return v; }
  public String encodeToString() { return String.valueOf(v); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Float.parseFloat(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Not a float: " + s); }
  }

  private final float v;
  public static final BFloat DEFAULT = new BFloat(0f);
  public static final Type TYPE = Sys.loadType(BFloat.class);
  public Type getType() { return TYPE; }
}
