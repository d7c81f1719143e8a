/* Host stand-in: the view query of an ord ("view:module:Type?name=value;name=value"): the view to open and its parameters. */
package javax.baja.naming;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewQuery
{
  public ViewQuery(String body)
  {
    int q = body.indexOf('?');
    viewId = q < 0 ? body : body.substring(0, q);
    if (q >= 0)
      for (String pair : body.substring(q + 1).split(";"))
      {
        int eq = pair.indexOf('=');
        if (eq > 0) params.put(pair.substring(0, eq), pair.substring(eq + 1));
      }
  }

  /** The type spec of the view, or "" for the default view. */
  public String getViewId() { return viewId; }

  /** The parameter's value, or null. */
  public String getParameter(String name) { return params.get(name); }

  private final String viewId;
  private final Map<String, String> params = new LinkedHashMap<>();
}
