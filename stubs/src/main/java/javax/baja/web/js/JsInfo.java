/* Host stand-in: the ord of a JavaScript module and the JavaScript build it belongs to. */
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.Type;

public final class JsInfo
{
  public static JsInfo make(BOrd jsOrd) { return new JsInfo(jsOrd, null); }

  /** The module, whose dependencies resolve from the build of the type. */
  public static JsInfo make(BOrd jsOrd, Type build) { return new JsInfo(jsOrd, build); }

  private JsInfo(BOrd jsOrd, Type build)
  {
    this.jsOrd = jsOrd;
    this.build = build;
  }

  public BOrd getJsOrd() { return jsOrd; }

  private final BOrd jsOrd;
  private final Type build;
}
