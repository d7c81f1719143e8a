/*
 * Registers a field-sized editor agent for electronicSignature:SecureEnumOverride values and loads
 * SecuredEnumOverrideEditor.js. It matches the plain enum editor except for target type and
 * module. The framework takes INSTANCE and reads getJsInfo to find the script.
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
                types = { "electronicSignature:SecureEnumOverride" }
        )
)
public class BSecuredEnumOverrideEditor  extends BSingleton implements BIJavaScript, BIFormFactorMini {
    public static final BSecuredEnumOverrideEditor INSTANCE = new BSecuredEnumOverrideEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredEnumOverrideEditor.class);
    @Override
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    // Created at class initialization and returned unchanged on each call, with no JavaScript
    // build type attached.
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredEnumOverrideEditor.js"));
}
