/*
 * Registers a field-sized editor agent for electronicSignature:SecureBoolean values whose browser
 * side is SecuredBooleanEditor.js. The framework looks it up through the agent annotation, takes
 * INSTANCE and calls getJsInfo. A sibling class handles electronicSignature:SecureBooleanOverride
 * separately.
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
                types = { "electronicSignature:SecureBoolean" }
        )
)
public class BSecuredBooleanEditor extends BSingleton implements BIJavaScript, BIFormFactorMini  {
    public static final BSecuredBooleanEditor INSTANCE = new BSecuredBooleanEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredBooleanEditor.class);
    @Override
    public JsInfo getJsInfo(Context context) { return JS_INFO; }

    // One object for the life of the class, returned by every call regardless of context.
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredBooleanEditor.js"));

}
