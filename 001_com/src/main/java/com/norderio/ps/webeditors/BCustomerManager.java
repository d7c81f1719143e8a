/*
 * Registers one full-view web agent on electronicSignature:SecuredDashboardConfiguration
 * components and has the browser build it from CustomerManager.js. The framework finds the agent
 * through the annotations, takes the shared INSTANCE and calls getJsInfo to learn which module to
 * load.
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
public class BCustomerManager extends BSingleton implements BIJavaScript, BIFormFactorMax{
    public static final BCustomerManager INSTANCE = new BCustomerManager();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCustomerManager.class);
    @Override
    public JsInfo getJsInfo(Context context) {
        return JS_INFO;
    }
    // Created once during class initialization and returned for any context, so every view of this
    // agent loads the same module.
    private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/CustomerManager.js")) ;
}
