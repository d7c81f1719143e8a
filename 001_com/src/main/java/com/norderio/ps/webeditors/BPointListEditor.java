/*
 * Declares a field-sized web editor type whose browser code is PointListEditor.js. Its type
 * annotation names no target types, so this declaration does not attach it to any component.
 * Whatever selects it by type gets the shared INSTANCE and reads getJsInfo for the module.
 */
package com.norderio.ps.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraType
@NiagaraSingleton
public class BPointListEditor extends BSingleton implements BIJavaScript, BIFormFactorMini
{
    /**
     * Shared object handed out for this type; getJsInfo ignores its context argument, so every
     * caller gets the same module info.
     */
    public static final BPointListEditor INSTANCE = new BPointListEditor();

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BPointListEditor.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// BIJavaScript
///////////////////////////////////////////////////////////////

    /** Return the JavaScript module which supports the editor. */
    public JsInfo getJsInfo(Context cx) { return JS_INFO; }

    /**
     * Static and final, so it is set during class initialization, before any outside call can
     * reach getJsInfo, even though it is declared below the method.
     */
    private static final JsInfo JS_INFO =
            JsInfo.make(BOrd.make("module://electronicSignature/rc/fe/baja/PointListEditor.js")) ;
}
