/*
 * Registers a field-sized editor agent for electronicSignature:SecureEnum values, backed by
 * SecuredEnumEditor.js. The framework locates it through the agent annotation, uses INSTANCE and
 * calls getJsInfo, which returns fixed module info whatever context it receives.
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
                types = { "electronicSignature:SecureEnum" }
        )
)
public class BSecuredEnumEditor  extends BSingleton implements BIJavaScript, BIFormFactorMini {

    public static final BSecuredEnumEditor INSTANCE = new BSecuredEnumEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredEnumEditor.class);
    @Override
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    // Static final, so it is set once during class initialization and shared by every caller.
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredEnumEditor.js"));
}
