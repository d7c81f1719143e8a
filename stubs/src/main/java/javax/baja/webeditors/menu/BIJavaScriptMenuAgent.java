/* Host stand-in: a menu agent whose web UI is a JavaScript module. */
package javax.baja.webeditors.menu;

import javax.baja.web.js.BIJavaScript;

public interface BIJavaScriptMenuAgent
  extends BIJavaScript
{
}
