/* Host stand-in: the browser of a web request, from its User-Agent header. */
package javax.baja.web;

public class UserAgent
{
  public UserAgent(String header) { this.header = header == null ? "" : header; }

  public boolean isIE() { return header.contains("MSIE") || header.contains("Trident/"); }

  private final String header;
}
