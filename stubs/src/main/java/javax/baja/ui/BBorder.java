/* Host stand-in: the border drawn around a widget; nothing is drawn. */
package javax.baja.ui;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder
  extends BSimple
{
  private BBorder() {}

  public String encodeToString() { return "border"; }
  /**
   * Any string decodes to DEFAULT here, unlike bajaui, which parses the encoded border.
   */
  public BObject decodeFromString(String s) { return DEFAULT; }

  public static final BBorder DEFAULT = new BBorder();
  public static final Type TYPE = Sys.loadType(BBorder.class);
  public Type getType() { return TYPE; }
}
