/*
 * Registers a field-sized editor agent for electronicSignature:SecureActiveInactive values and
 * points the browser at SecuredActiveInactiveEditor.js. The framework finds it through the agent
 * annotation, uses the shared INSTANCE and reads getJsInfo, which ignores its context.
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
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraType(
        agent = @AgentOn(types = { "electronicSignature:SecureActiveInactive" })
)
@NiagaraSingleton
public class BSecuredActiveInactiveEditor extends BSingleton implements BIJavaScript, BIFormFactorMini{
    public static final BSecuredActiveInactiveEditor INSTANCE = new BSecuredActiveInactiveEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredActiveInactiveEditor.class);
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }
    // Built during class initialization and shared by every call. Unlike the reason set list
    // editor, it attaches no JavaScript build type.
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredActiveInactiveEditor.js"));

}
