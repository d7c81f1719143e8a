/*
 * Supplies the full-view alarm console agent for electronicSignature:ProtectedConsoleRecipient and
 * electronicSignature:ProtectedWbAlarmConsole components, and requires read permission on the
 * target. The framework finds the agent through the annotations, uses INSTANCE as its one object
 * and loads ProtectedAlarmConsole.js as named by getJsInfo.
 */
package com.norderio.ps.webeditors;

import com.tridium.alarm.ux.BAlarmJsBuild;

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

@NiagaraSingleton
@NiagaraType(agent = @AgentOn(types = { 
    "electronicSignature:ProtectedConsoleRecipient",
    "electronicSignature:ProtectedWbAlarmConsole" },
    requiredPermissions = "r"
))
@SuppressWarnings("annotationRuntimeRetention")
public class BProtectedAlarmConsole 
    extends BSingleton
    implements BIJavaScript, BIFormFactorMax
{

   
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
    public static final BProtectedAlarmConsole INSTANCE = new BProtectedAlarmConsole();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BProtectedAlarmConsole.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private BProtectedAlarmConsole() 
    {
    }

////////////////////////////////////////////////////////////////
// BIJavaScript
///////////////////////////////////////////////////////////////

    /** Return the JavaScript module which supports the editor. */
    public JsInfo getJsInfo(Context cx) { return jsInfo; }

    // The second argument passes the alarm JavaScript build type, which ties this module to that
    // build instead of declaring the file on its own.
    private static final JsInfo jsInfo =
        JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ProtectedAlarmConsole.js"), BAlarmJsBuild.TYPE);
}
