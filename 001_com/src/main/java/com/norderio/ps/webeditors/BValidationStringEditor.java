/*
 * Supplies a singleton JavaScript editor in the mini form factor. Its annotation attaches it to no
 * value type. getJsInfo returns one fixed module reference, which the framework loads in the
 * browser, and the class keeps no state.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraSingleton
@NiagaraType
public class BValidationStringEditor extends BSingleton implements BIJavaScript, BIFormFactorMini
{
    /**
   * The singleton instance
   */
  public static final BValidationStringEditor INSTANCE = new BValidationStringEditor();

  /**
   * Get the type
   */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValidationStringEditor.class);
  
  @Override
  public JsInfo getJsInfo(Context cx)
  {
    // The Context is ignored, so every caller gets the same module reference.
    return JS_INFO;
  }
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/ValidationStringEditor.js"));
}
