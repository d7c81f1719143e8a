/* Host stand-in: writes the HTML (or JavaScript) of a web answer. */
package javax.baja.io;

public class HtmlWriter
{
  public HtmlWriter w(Object o) { sb.append(o); return this; }

  /** Writes " name="value"" with the value escaped; a module ord as src or href becomes its URL. */
  public HtmlWriter attr(String name, String value)
  {
    if ((name.equals("src") || name.equals("href")) && value.startsWith("module://")) value = "/module/" + value.substring(9);
    sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    return this;
  }

  /** Writes the text escaped. */
  public HtmlWriter safe(String s) { sb.append(escape(s)); return this; }

  public static String escape(String s)
  {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  public String toString() { return sb.toString(); }

  private final StringBuilder sb = new StringBuilder();
}
