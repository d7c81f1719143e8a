/*
 * Supplies a JavaScript menu agent for twelve electronicSignature component types: four
 * Secured...Writable types, four Secured...Point types, UserConfig, Customer,
 * SecuredDashboardConfiguration and Zone. The framework finds it through the annotation, takes the
 * shared INSTANCE and loads SecuredComponentMenuAgentEditor.js as named by getJsInfo.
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
 * The PREFERRED defaultAgent setting asks the framework to rank this agent ahead of others
 * registered on the same types. Adding a type to this list can therefore change which menu that
 * type's components get by default.
 */
@NiagaraSingleton
@NiagaraType(
    agent = @AgentOn( defaultAgent = AgentOn.Preference.PREFERRED,
        types = { 
        "electronicSignature:SecuredBooleanWritable",
        "electronicSignature:SecuredNumericWritable",
        "electronicSignature:SecuredStringWritable",
        "electronicSignature:SecuredEnumWritable",        
        "electronicSignature:SecuredEnumPoint",
        "electronicSignature:SecuredStringPoint",
        "electronicSignature:SecuredNumericPoint",
        "electronicSignature:SecuredBooleanPoint",
        "electronicSignature:UserConfig",
        "electronicSignature:Customer",
        "electronicSignature:SecuredDashboardConfiguration",
        "electronicSignature:Zone"
    }
    )
)
public class BSecuredComponentMenuAgentEditor
    extends BSingleton implements BIJavaScriptMenuAgent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
    public static final BSecuredComponentMenuAgentEditor INSTANCE = new BSecuredComponentMenuAgentEditor();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredComponentMenuAgentEditor.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
////////////////////////////////////////////////////////////////
// BIJavaScript
///////////////////////////////////////////////////////////////

    /** Return the JavaScript module which supports the editor. */
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    // Built once at class initialization and returned for every context. Unlike the editors in
    // this package, this class implements no form factor interface.
    private static final JsInfo JS_INFO =
        JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/SecuredComponentMenuAgentEditor.js")) ;
}
