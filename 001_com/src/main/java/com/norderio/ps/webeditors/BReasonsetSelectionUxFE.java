/*
 * Declares a field editor that can appear at both mini and compact form factors and is marked
 * offline-capable, with ReasonSetListEditor.js as its browser code. Its annotation lists no target
 * types, so it is picked by type rather than attached as an agent here. getJsInfo returns module
 * info tied to the web editors JavaScript build.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorCompact;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.BIOffline;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;
import javax.baja.webeditors.ux.BWebEditorsJsBuild;

@NiagaraType
@NiagaraSingleton
public class BReasonsetSelectionUxFE extends BSingleton implements BIJavaScript, BIFormFactorMini, BIFormFactorCompact, BIOffline
{
    public static final BReasonsetSelectionUxFE INSTANCE = new BReasonsetSelectionUxFE();

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BReasonsetSelectionUxFE.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// BIJavaScript
///////////////////////////////////////////////////////////////

    /** Return the JavaScript module which supports the editor. */
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    /**
     * Passing BWebEditorsJsBuild.TYPE links the module to that build type rather than declaring
     * the script file on its own.
     */
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/ReasonSetListEditor.js"), BWebEditorsJsBuild.TYPE);
}
