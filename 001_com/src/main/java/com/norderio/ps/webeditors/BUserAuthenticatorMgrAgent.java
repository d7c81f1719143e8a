/*
 * Registers a JavaScript manager agent on electronicSignature:SecureUserMixIn and marks it as
 * usable offline. The framework calls getJsInfo for the module, which lives under rc/wb rather
 * than the rc/fe/baja folder that the field editors use. The class is a stateless singleton.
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
import javax.baja.web.BIOffline;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.mgr.BIJavaScriptMgrAgent;

@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                types = "electronicSignature:SecureUserMixIn"))
public class BUserAuthenticatorMgrAgent extends BSingleton implements BIJavaScriptMgrAgent, BIOffline
{
    /**
   * The singleton instance
   */
  public static final BUserAuthenticatorMgrAgent INSTANCE = new BUserAuthenticatorMgrAgent();

  /**
   * Get the type
   */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserAuthenticatorMgrAgent.class);
  
  @Override
  public JsInfo getJsInfo(Context cx)
  {
    // The Context is ignored, so every caller gets the same manager script.
    return JS_INFO;
  }
  private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/userAuthenticatorMgrAgent.js"));

}
