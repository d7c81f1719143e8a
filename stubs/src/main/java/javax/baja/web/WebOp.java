/* Host stand-in: one web request to a servlet, with its response. */
package javax.baja.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebOp
{
  public WebOp(HttpServletRequest request, HttpServletResponse response) { this.request = request; this.response = response; }

  public HttpServletRequest getRequest() { return request; }
  public HttpServletResponse getResponse() { return response; }

  private final HttpServletRequest request;
  private final HttpServletResponse response;
}
