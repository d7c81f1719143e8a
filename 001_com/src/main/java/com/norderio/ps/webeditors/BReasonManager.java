/*
 * Registers a full-view manager agent on electronicSignature:ReasonSet components whose browser
 * side is ReasonConfigurationManager.js. The framework locates it through the agent annotation,
 * takes the shared INSTANCE and calls getJsInfo, which ignores its context and returns fixed
 * module info.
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
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@NiagaraType(
        agent = @AgentOn(
                types = { "electronicSignature:ReasonSet"}
        )
)
@NiagaraSingleton
public class BReasonManager extends BSingleton implements BIJavaScript, BIFormFactorMax{
    public static final BReasonManager INSTANCE = new BReasonManager();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BReasonManager.class);
    @Override
    public JsInfo getJsInfo(Context context) {
        return JS_INFO;
    }
    // Assigned during class initialization, so a caller outside the class gets this value from
    // getJsInfo and never an unset one.
    private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ReasonConfigurationManager.js")) ;  //module for Reason Set editor
}
