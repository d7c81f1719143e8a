/*
 * Offers a JavaScript menu agent for enum, string, numeric and boolean control points. The Java
 * class only hands the framework a fixed module reference through getJsInfo, and the script at
 * that path builds the menu in the browser. Like the other agents here, it is a stateless
 * singleton reached through INSTANCE and TYPE.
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
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.menu.BIJavaScriptMenuAgent;

/**
 * PREFERRED asks the framework to pick this agent ahead of other agents registered on the same
 * four point types.
 */
@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                defaultAgent= AgentOn.Preference.PREFERRED,
                types = {
                        "control:EnumPoint",
                        "control:StringPoint",
                        "control:NumericPoint",
                        "control:BooleanPoint"
                }
        )
)
public class BSecuredProxyComponentMenuAgentEditor extends BSingleton implements BIJavaScriptMenuAgent
{
  /**
   * the singleton instance
   */
  public final static BSecuredProxyComponentMenuAgentEditor INSTANCE = new BSecuredProxyComponentMenuAgentEditor();

  /**
   * type
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecuredProxyComponentMenuAgentEditor.class);

  /**
   * Make JsInfo
   */
  private static final JsInfo JS_INFO =
          JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredProxyComponentMenuAgentEditor.js"));

  @Override
  public JsInfo getJsInfo(Context context)
  {
    // The Context is not consulted, so all four point types get the same script.
    return JS_INFO;
  }
}
