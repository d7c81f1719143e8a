/*
 * Registers a field-sized editor agent for electronicSignature:SecureBooleanOverride values and
 * loads SecuredBooleanOverrideEditor.js in the browser. It has the same structure as the plain
 * boolean editor and differs only in target type and module. The framework uses INSTANCE and reads
 * getJsInfo.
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

@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                types = { "electronicSignature:SecureBooleanOverride" }
        )
)
public class BSecuredBooleanOverrideEditor extends BSingleton implements BIJavaScript, BIFormFactorMini {
    public static final BSecuredBooleanOverrideEditor INSTANCE = new BSecuredBooleanOverrideEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredBooleanOverrideEditor.class);
    @Override
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    // Created at class initialization; getJsInfo returns it without reading the context argument.
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredBooleanOverrideEditor.js"));
}
