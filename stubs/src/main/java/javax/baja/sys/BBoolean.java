/* Host stand-in: a boolean value. */
package javax.baja.sys;

import java.io.IOException;

public final class BBoolean
  extends BSimple
{
  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }
  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s.trim())); }
  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }
  public BBoolean not() { return make(!b); }
  public String encodeToString() { return String.valueOf(b); }

  public BObject decodeFromString(String s) throws IOException
  {
    if ("true".equalsIgnoreCase(s)) return TRUE;
    if ("false".equalsIgnoreCase(s)) return FALSE;
    throw new IOException("Not a boolean: " + s);
  }

  private final boolean b;
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  public static final Type TYPE = Sys.loadType(BBoolean.class);
  public Type getType() { return TYPE; }
}
