/*
 * Supplies a singleton JavaScript editor that declares the mini and compact form factors and
 * offline use. Its annotation attaches it to no value type. getJsInfo returns one fixed module
 * reference, which also carries a build dependency, so the framework can resolve the script
 * together with the web editors build.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorCompact;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.BIOffline;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.ux.BWebEditorsJsBuild;

@NiagaraSingleton
@NiagaraType
public class BStationListEditor
  extends BSingleton
  implements BIJavaScript, BIFormFactorMini, BIFormFactorCompact, BIOffline
{
  public final static BStationListEditor INSTANCE = new BStationListEditor();
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStationListEditor.class);
  
  
  /**
   * @see JsInfo
   */
  @Override
  public JsInfo getJsInfo(Context context)
  {
    return JS_INFO;
  }
  /** Module and dependencies for this javascript. */
  private static final JsInfo JS_INFO = JsInfo.make(
      BOrd.make("module://electronicSignature/rc/fe/baja/StationListEditor.js"), BWebEditorsJsBuild.TYPE);
}
