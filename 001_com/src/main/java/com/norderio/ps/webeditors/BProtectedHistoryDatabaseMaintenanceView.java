/*
 * Attaches a full-view history database maintenance agent to
 * electronicSignature:SecuredDashboardConfiguration components and requires the r and i
 * permissions on the target. The framework opens it through the shared INSTANCE and loads the
 * ProtectedDatabaseMaintance.js module returned by getJsInfo. No JavaScript build type is
 * attached.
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
public class BProtectedHistoryDatabaseMaintenanceView  extends BSingleton  implements BIJavaScript, BIFormFactorMax {
    public static final BProtectedHistoryDatabaseMaintenanceView INSTANCE = new BProtectedHistoryDatabaseMaintenanceView();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BProtectedHistoryDatabaseMaintenanceView.class);
    public JsInfo getJsInfo(Context context) {
        return jsInfo;
    }
    // Static, so it is set at class initialization, and every call to getJsInfo hands back this
    // same object.
    private static final JsInfo jsInfo = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/mgr/ProtectedDatabaseMaintance.js")) ;
}
