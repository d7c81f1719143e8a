/* Host stand-in: a manager agent whose web UI is a JavaScript module. */
package javax.baja.webeditors.mgr;

import javax.baja.web.js.BIJavaScript;

public interface BIJavaScriptMgrAgent
  extends BIJavaScript
{
}
