/*
 * Registers a full-size JavaScript view as an agent on electronicSignature:Customer.
 * BIFormFactorMax marks it as a full-page manager rather than a field editor. The framework calls
 * getJsInfo and loads ZoneManager.js from the rc/wb/mgr folder, and the class itself holds no
 * state.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                types = "electronicSignature:Customer"))
public class BZoneManager extends BSingleton implements BIJavaScript, BIFormFactorMax
{
    /**
   * The singleton instance
   */
  public static final BZoneManager INSTANCE = new BZoneManager();

  /**
   * Get the type
   */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZoneManager.class);
  
  @Override
  public JsInfo getJsInfo(Context context)
  {
    return JS_INFO;
  }
  /**
   * Built once when the class loads and shared by all calls, since nothing in it depends on the
   * Context.
   */
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ZoneManager.js"));
}
