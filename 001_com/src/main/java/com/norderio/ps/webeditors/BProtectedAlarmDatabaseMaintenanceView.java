/*
 * Attaches a full-view alarm database maintenance agent to
 * electronicSignature:SecuredDashboardConfiguration components and requires both the r and i
 * permissions on the target. When the view opens, the framework uses the shared INSTANCE and loads
 * DatabaseMaintenance.js as returned by getJsInfo. Other classes in this package declare agents on
 * the same type.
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

@SuppressWarnings("annotationRuntimeRetention")
@NiagaraType(agent = @AgentOn(types = { 
    "electronicSignature:SecuredDashboardConfiguration"
},
    requiredPermissions = "ri"
))
@NiagaraSingleton
public class BProtectedAlarmDatabaseMaintenanceView extends BSingleton  implements BIJavaScript, BIFormFactorMax {
    public static final BProtectedAlarmDatabaseMaintenanceView INSTANCE = new BProtectedAlarmDatabaseMaintenanceView();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BProtectedAlarmDatabaseMaintenanceView.class);
    public JsInfo getJsInfo(Context context) {
        return JS_INFO;
    }
    // Built once and returned whatever context is passed, since getJsInfo never reads its
    // argument.
    private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/DatabaseMaintenance.js")) ;
}
