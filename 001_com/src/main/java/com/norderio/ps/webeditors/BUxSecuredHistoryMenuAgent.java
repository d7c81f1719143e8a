/*
 * Offers a JavaScript menu agent on history objects, the history space and history devices, and
 * marks it as usable offline. The Java class only supplies a fixed module reference through
 * getJsInfo, and the browser script builds the menu entries. Access goes through the stateless
 * singleton INSTANCE.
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
import javax.baja.webeditors.menu.BIJavaScriptMenuAgent;

/**
 * PREFERRED asks the framework to rank this agent first among the agents registered on these three
 * history types.
 */
@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                defaultAgent = AgentOn.Preference.PREFERRED,
                types = {"history:IHistory", "history:HistorySpace", "history:HistoryDevice"}))
public class BUxSecuredHistoryMenuAgent extends BSingleton implements BIJavaScriptMenuAgent, BIOffline
{
  /**
   * the singleton instance
   */
  public final static BUxSecuredHistoryMenuAgent INSTANCE = new BUxSecuredHistoryMenuAgent();

  /**
   * type
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUxSecuredHistoryMenuAgent.class);

  /**
   * Make JsInfo
   */
  private static final JsInfo JS_INFO =
          JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredHistoryMenuAgent.js"));

  @Override
  public JsInfo getJsInfo(Context context)
  {
    // The Context is not consulted, so the same script serves all three history types.
    return JS_INFO;
  }
}
