/*
 * Registers a field-sized editor agent for electronicSignature:SecureAuto values, backed by
 * SecuredAutoEditor.js. The framework reaches it through the annotation and the shared INSTANCE,
 * then asks getJsInfo for the module.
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
        agent = @AgentOn(types = { "electronicSignature:SecureAuto" })
)
@NiagaraSingleton
public class BSecuredAutoEditor extends BSingleton implements BIJavaScript, BIFormFactorMini{
    public static final BSecuredAutoEditor INSTANCE = new BSecuredAutoEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredAutoEditor.class);
    @Override
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    // Assigned at class initialization and returned unchanged for every context passed to
    // getJsInfo.
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredAutoEditor.js"));
}
