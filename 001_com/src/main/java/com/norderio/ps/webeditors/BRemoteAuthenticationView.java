/*
 * Provides the full-view remote authentication agent for
 * electronicSignature:SecondaryRemoteAuthentication components and requires the r and i
 * permissions on the target. The class is final, is marked offline-capable and also implements
 * BICollectionSupport. The framework opens it through INSTANCE and loads
 * RemoteAuthenticationView.js from getJsInfo.
 */
package com.norderio.ps.webeditors;

import com.tridium.web.BICollectionSupport;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.BIOffline;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

@SuppressWarnings("annotationRuntimeRetention")
@NiagaraType(agent = @AgentOn(types = { 
    "electronicSignature:SecondaryRemoteAuthentication"
},
    requiredPermissions = "ri"
))
@NiagaraSingleton
public final class BRemoteAuthenticationView  
        extends BSingleton implements BIJavaScript, BIFormFactorMax, BIOffline, BICollectionSupport
{
    public static final BRemoteAuthenticationView INSTANCE = new BRemoteAuthenticationView();
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRemoteAuthenticationView.class);
    public JsInfo getJsInfo(Context context) {
        return JS_INFO;
    }
    // Set once at class initialization. This view module lives under rc/wb/view, not under the
    // rc/wb/mgr path that the manager agents use.
    private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://electronicSignature/rc/wb/view/RemoteAuthenticationView.js")) ;
}
