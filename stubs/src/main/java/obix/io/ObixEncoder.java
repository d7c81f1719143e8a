/* Host stand-in: writes an object of the oBIX toolkit as oBIX XML. */
package obix.io;

import obix.Obj;

public final class ObixEncoder
{
  public static String toString(Obj o)
  {
    StringBuilder sb = new StringBuilder();
    write(sb, o);
    return sb.toString();
  }

  private static void write(StringBuilder sb, Obj o)
  {
    // Writes name and val only; the oBIX toolkit's encoder also writes href.
    sb.append('<').append(o.getElement());
    if (o.getName() != null) sb.append(" name=\"").append(escape(o.getName())).append('"');
    if (o.getVal() != null) sb.append(" val=\"").append(escape(o.getVal())).append('"');
    Obj[] kids = o.list();
    if (kids.length == 0) { sb.append("/>"); return; }
    sb.append('>');
    for (Obj kid : kids) write(sb, kid);
    sb.append("</").append(o.getElement()).append('>');
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;");
  }

  private ObixEncoder() {}
}
