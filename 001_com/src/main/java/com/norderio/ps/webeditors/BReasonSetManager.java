/*
 * Adds a full-view manager agent on electronicSignature:SecuredDashboardConfiguration components,
 * built in the browser from ReasonSetConfigurationManager.js. The framework reaches it through the
 * annotations and the shared INSTANCE, then calls getJsInfo. This module differs from the one used
 * by the ReasonSet agent in this package.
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

@NiagaraType(
        agent = @AgentOn(
                types = { "electronicSignature:SecuredDashboardConfiguration"}
        )
)
@NiagaraSingleton
public class BReasonSetManager extends BSingleton implements BIJavaScript, BIFormFactorMax{
    public static final BReasonSetManager INSTANCE = new BReasonSetManager();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BReasonSetManager.class);
    private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ReasonSetConfigurationManager.js")) ;  //module for Reason Set editor

    // Returns the same info for every context, since the argument is not read.
    @Override
    public JsInfo getJsInfo(Context cx) {
        return JS_INFO;
    }
}
