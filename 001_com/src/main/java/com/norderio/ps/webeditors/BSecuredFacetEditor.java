/*
 * Registers an editor agent for electronicSignature:SecureFacet values that can appear at both
 * mini and compact form factors, backed by SecuredFacetsEditor.js. The framework finds it through
 * the annotation, uses INSTANCE and reads getJsInfo, which ignores its context.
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
import javax.baja.web.BIFormFactorCompact;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraSingleton
@NiagaraType(
        agent = @AgentOn(
                types = { "electronicSignature:SecureFacet" }
        )
)
public class BSecuredFacetEditor extends BSingleton implements BIJavaScript, BIFormFactorMini, BIFormFactorCompact {
    public static final BSecuredFacetEditor INSTANCE = new BSecuredFacetEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredFacetEditor.class);
    @Override
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    // Built once at class initialization. For the browser to load the script, the path must match
    // the shipped file name exactly, SecuredFacetsEditor.js.
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredFacetsEditor.js"));

}
