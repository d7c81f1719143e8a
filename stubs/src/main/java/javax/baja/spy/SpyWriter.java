/* Host stand-in: writes a diagnostics (spy) page as HTML. */
package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

public class SpyWriter
  extends PrintWriter
{
  public SpyWriter(Writer out) { super(out); }

  public SpyWriter w(String s) { write(s); return this; }
  public SpyWriter th(String s) { return w("<th>").w(s).w("</th>"); }

  public void startTable(boolean border) { w(border ? "<table border='1'>\n" : "<table>\n"); }
  public void endTable() { w("</table>\n"); }
  public void trTitle(String title, int span) { w("<tr><th colspan='" + span + "'>").w(title).w("</th></tr>\n"); }

  public void tr(String... cells)
  {
    w("<tr>");
    for (String c : cells) w("<td>").w(c).w("</td>");
    w("</tr>\n");
  }
}
