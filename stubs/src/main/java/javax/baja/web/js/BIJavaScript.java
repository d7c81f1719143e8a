/* Host stand-in: an agent whose web UI is a JavaScript module. */
package javax.baja.web.js;

import javax.baja.agent.BIAgent;
import javax.baja.sys.Context;

public interface BIJavaScript
  extends BIAgent
{
  JsInfo getJsInfo(Context cx);
}
