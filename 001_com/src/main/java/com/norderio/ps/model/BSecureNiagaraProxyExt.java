/*
 * Extends the Niagara proxy extension so that the authenticated actions of a proxied point can be
 * invoked across a fox connection to a remote station. When a default value is requested for such
 * an action, the parameter component returned by the remote station is filled in with the proxy
 * point's ord, the remote host and port, the connection scheme and the name of the user last seen
 * by getPermissions. updateActions rebuilds the point's proxied actions as BSecureVirtualAction
 * instances, drops changeFacetsWithAuthentication, and makes sure the point has a call slot, which
 * invokeCall drives on the remote point. A static map from point type and action name to parameter
 * type lets a disconnected request still return an empty parameter marked as not connected.
 */
package com.norderio.ps.model;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.nd.point.BPointChannel;
import com.tridium.nv.point.BVirtualAction;
import com.norderio.ps.model.parameters.BSecureActiveInactive;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.BSecureBooleanOverride;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.norderio.ps.model.parameters.BSecureEnumOverride;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.BSecureNumericOverride;
import com.norderio.ps.model.parameters.BSecureString;
import com.norderio.ps.model.parameters.BSecureStringOverride;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.net.NotConnectedException;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPermissions;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * BSecureNiagaraProxyExt is the type used for proxy extensions when you
 * invoke an external station.
 *
 */
@NiagaraType
@NiagaraProperty(
        name = "loginProxyUserName",
        type = "String",
        defaultValue = "",
        flags = 4
)
public class BSecureNiagaraProxyExt
        extends BNiagaraProxyExt {

    //region Property "loginProxyUserName"

    /**
     * Slot for the {@code loginProxyUserName} property.
     *
     * @see BSecureNiagaraProxyExt#getLoginProxyUserName
     * @see BSecureNiagaraProxyExt#setLoginProxyUserName
     */
    public static final Property loginProxyUserName = newProperty(4, "", null);

    /**
     * Get the {@code loginProxyUserName} property.
     *
     * @see BSecureNiagaraProxyExt#loginProxyUserName
     */
    public String getLoginProxyUserName() {
        return getString(loginProxyUserName);
    }

    /**
     * Set the {@code loginProxyUserName} property.
     *
     * @see BSecureNiagaraProxyExt#loginProxyUserName
     */
    public void setLoginProxyUserName(String v) {
        setString(loginProxyUserName, v, null);
    }

    //endregion Property "loginProxyUserName"

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BSecureNiagaraProxyExt.class);

    // endregion Type

    @Override
    public void started() throws Exception {
        // Calls the base start-up first, then, only while the component is running, sets flag bit
        // 4 on this extension's changeFacetsWithAuthentication and call slots where they exist.
        // Any exception, including one from super.started, is logged and swallowed, so start-up
        // does not fail.
        try {
            super.started();

            if (isRunning() && getSlot("changeFacetsWithAuthentication") != null) {
                setFlags(
                        BSecureNiagaraProxyExt.this,
                        getSlot("changeFacetsWithAuthentication"),
                        4,
                        true);
            }

            if (isRunning() && getSlot("call") != null) {
                setFlags(
                        BSecureNiagaraProxyExt.this,
                        getSlot("call"),
                        4,
                        true);
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in started:", e);
        }
    }

    /**
     * Returns the default argument for a proxied action. Ordinary actions are passed straight to
     * the client channel. Actions whose name contains one of the authentication substrings below
     * get their default fetched from the remote station, after connecting if needed, and are then
     * enriched by fillParameterDetails. On a NotConnectedException the static map supplies a fresh
     * parameter instance with its connected slot set to false; any other failure yields null.
     */
    @Override
    public BValue doGetProxyActionDefault(BString actionName) throws Exception {
        log.finest("invoked action from proxyActionDefault:" +actionName.toString());
        // Read outside the try block, so a failure here, such as a client connection that is not a
        // BFoxClientConnection, reaches the caller instead of the fallback below. The chosen
        // scheme string later ends up in the proxyConnType facet.
        boolean checkfoxconn = ((BFoxClientConnection) getNiagaraPointDeviceExt().getClientConnection()).getUseFoxs();
        log.finest("check connecion from invoked proxyActionDefault: " + checkfoxconn);
        String conn = "";
        if (checkfoxconn) {
            conn = "foxs:";
        } else {
            conn = "fox:";
        }

        BValue returnValue = null;
        try {
            boolean isSecuredPoint = false;
            // Matching is by case-sensitive substring. For example,
            // emergencyActiveWithAuthentication matches through its own entry and also through
            // activeWithAuthentication; either way the flag is simply true.
            if (actionName.toString().contains("setWithAuthentication")
                    || actionName.toString().contains("emergencyAutoWithAuthentication")
                    || actionName.toString().contains("autoWithAuthentication")
                    || actionName.toString().contains("emergencyActiveWithAuthentication")
                    || actionName.toString().contains("emergencyInactiveWithAuthentication")
                    || actionName.toString().contains("activeWithAuthentication") // Add only for BBooleanPoint
                    || actionName.toString().contains("InactiveWithAuthentication") // Add only for BBooleanPoint
                    || actionName.toString().contains("emergencyOverrideWithAuthentication")
                    || actionName.toString().contains("overrideWithAuthentication")
                    || actionName.toString().contains("changeFacetsWithAuthentication")) {
                isSecuredPoint = true;

            }
            log.finest("isSecuredPoint:" + isSecuredPoint);

            BVirtualAction action = null;

            try {
                log.log(Level.FINEST, "doGetProxyActionDefault called actionName: " + actionName);
                // The action slot is looked up on the parent point by name. A failed lookup is
                // logged and the method continues with a null action.
                action = (BVirtualAction) (getParentPoint().get(actionName.toString()));
            } catch (Exception e) {
                log.log(Level.SEVERE, "Exception in doGetProxyActionDefault:", e);

            }

            // Unsecured actions return the channel's default untouched, with no connection check
            // and no call to fillParameterDetails.
            if (!isSecuredPoint) {
                return getNiagaraPointDeviceExt().getClientChannel()
                        .getActionDefault(this, action);
            }
            // Secured actions connect the client connection first when it is down, because their
            // returned component must be fetched and filled in.
            if (!getNiagaraPointDeviceExt().getClientChannel().getClientConnection().isConnected()) {
                getNiagaraPointDeviceExt().getClientChannel().getClientConnection().connect();
            }
            returnValue = getNiagaraPointDeviceExt().getClientChannel()
                    .getActionDefault(this, action);
            // The returned value must be a component, because fillParameterDetails writes slots
            // and facets onto it in place before it is handed back.
            BComponent comp = (BComponent) returnValue.asComponent();
            fillParameterDetails(conn, comp);

            return returnValue;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in doGetProxyActionDefault.", e);
            if (e instanceof NotConnectedException) {
                // Key example: for a parent whose type name is N and the action
                // overrideWithAuthentication, the lookup key is N_overrideWithAuthentication. Only
                // the exact type names of the four point types registered in the static block
                // match. A point of any other type gets no fallback, and null is returned.
                BTypeSpec parameterSpec = mapOfActionAndActionParameters.get(getParent().getType().getTypeName() + "_" + actionName);
                if (parameterSpec != null) {
                    // A new parameter instance is created on each call. Setting its connected slot
                    // to false signals that no remote default could be fetched.
                    returnValue = (BValue) parameterSpec.getInstance();
                    ((BComponent) returnValue).set("connected", BBoolean.FALSE);
                }
            }
        }

        return returnValue;
    }

    /**
     * Writes the proxy context onto the parameter component. The five known secure parameter types
     * get their typed setters. Any other component gets dynamic slots, which are added when absent
     * and overwritten otherwise, except loginUserProxy, which is only added. Finally, connection
     * facets are merged into the component's secureSlotFacets, which must hold a BFacets value.
     */
    private void fillParameterDetails(String conn, BComponent comp) {
        BISession session = BOrd.toSession(this.getParentPoint());
        String ip="";
        // These defaults stand when the parent point has no fox session: ip stays empty and port
        // stays -1, and those values are still written to the component.
        int port =-1;
        BString sessionDetails = BString.DEFAULT;
        BBoolean usesFoxs = BBoolean.DEFAULT;

        if (session != null && session instanceof BFoxSession) {
            BFoxSession foxSession = (BFoxSession) session;
            // For a session on host stationA at port 4911, this gives stationA:4911, and ip and
            // port become stationA and 4911.
            sessionDetails = BString.make(foxSession.getHost() + ":" + foxSession.getPort());

            log.log(Level.INFO, "Session details:" + sessionDetails);
            usesFoxs = BBoolean.make(foxSession.getUseFoxs());
            ip = foxSession.getHost().toString();
            port = foxSession.getPort();
        }

        // canonicalName receives the same host value as ip in every branch. The point ord recorded
        // is the slot path of this extension's parent, and the user name is whatever
        // getPermissions stored last.
        if(comp instanceof BSecureBooleanOverride){
            ((BSecureBooleanOverride) comp).setIsProxyCall(true);
            ((BSecureBooleanOverride) comp).setPointOrdProxy(getParent().asComponent().getSlotPathOrd());
            ((BSecureBooleanOverride) comp).setSupPort(port);
            ((BSecureBooleanOverride) comp).setIp(ip);
            ((BSecureBooleanOverride) comp).setCanonicalName(ip);
            ((BSecureBooleanOverride) comp).setLoginUserProxy(getLoginProxyUserName());
        }else if(comp instanceof BSecureStringOverride){
            ((BSecureStringOverride) comp).setIsProxyCall(true);
            ((BSecureStringOverride) comp).setPointOrdProxy(getParent().asComponent().getSlotPathOrd());
            ((BSecureStringOverride) comp).setSupPort(port);
            ((BSecureStringOverride) comp).setIp(ip);
            ((BSecureStringOverride) comp).setCanonicalName(ip);
            ((BSecureStringOverride) comp).setLoginUserProxy(getLoginProxyUserName());
        }else if(comp instanceof BSecureNumericOverride){
            ((BSecureNumericOverride) comp).setIsProxyCall(true);
            ((BSecureNumericOverride) comp).setPointOrdProxy(getParent().asComponent().getSlotPathOrd());
            ((BSecureNumericOverride) comp).setSupPort(port);
            ((BSecureNumericOverride) comp).setIp(ip);
            ((BSecureNumericOverride) comp).setCanonicalName(ip);
            ((BSecureNumericOverride) comp).setLoginUserProxy(getLoginProxyUserName());
        }else if(comp instanceof BSecureEnumOverride) {
            ((BSecureEnumOverride) comp).setIsProxyCall(true);
            ((BSecureEnumOverride) comp).setPointOrdProxy(getParent().asComponent().getSlotPathOrd());
            ((BSecureEnumOverride) comp).setSupPort(port);
            ((BSecureEnumOverride) comp).setIp(ip);
            ((BSecureEnumOverride) comp).setCanonicalName(ip);
            ((BSecureEnumOverride) comp).setLoginUserProxy(getLoginProxyUserName());
        }else if(comp instanceof BSecureEnum) {
            ((BSecureEnum) comp).setIsProxyCall(true);
            ((BSecureEnum) comp).setPointOrdProxy(getParent().asComponent().getSlotPathOrd());
            ((BSecureEnum) comp).setSupPort(port);
            ((BSecureEnum) comp).setIp(ip);
            ((BSecureEnum) comp).setCanonicalName(ip);
            ((BSecureEnum) comp).setLoginUserProxy(getLoginProxyUserName());
        }else {
        	// Generic branch for any other parameter component. Each value becomes a dynamic slot,
        	// so repeated calls on the same component update the slots rather than duplicate them.
        	if (comp.get("isProxyCall") == null) {
                comp.add("isProxyCall", BBoolean.make(true));
            } else {
                comp.set("isProxyCall", BBoolean.make(true));
            }
            if (comp.get("pointOrdProxy") == null) {
                comp.add("pointOrdProxy", getParent().asComponent().getSlotPathOrd());
            } else {
                comp.set("pointOrdProxy", getParent().asComponent().getSlotPathOrd());
            }
            if (comp.get("supPort") == null) {
                comp.add("supPort", BInteger.make(port));
            } else {
                comp.set("supPort", BInteger.make(port));
            }
            // Unlike the other slots, an existing loginUserProxy is kept, so the first user name
            // written stays.
            if (comp.get("loginUserProxy") == null) {
                comp.add("loginUserProxy", BString.make(getLoginProxyUserName()));
            }
            if (comp.get("ip") == null) {
                comp.add("ip", BString.make(ip));
            } else {
                comp.set("ip", BString.make(ip));
            }
            if (comp.get("canonicalName") == null) {
                comp.add("canonicalName", BString.make(ip));
            } else {
                comp.set("canonicalName", BString.make(ip));
            }
        }
        log.log(Level.FINEST, "component are working:" + comp);
        // Each BFacets.make returns a new facet set with the key added or replaced, so the second
        // proxyConnType entry replaces the first with the same value. The result is written back
        // as a whole.
        BFacets secureFacet = (BFacets) comp.get("secureSlotFacets");
        secureFacet = BFacets.make(secureFacet, "proxyConnType", BString.make(conn));
        secureFacet = BFacets.make(secureFacet, "sessionDetails", sessionDetails);
        secureFacet = BFacets.make(secureFacet, "usesFoxs", usesFoxs);
        secureFacet = BFacets.make(secureFacet, "proxyConnType", BString.make(conn));
        comp.set("secureSlotFacets", secureFacet);
    }

    /**
     * Every permission check whose context carries a user records that user's name in
     * loginProxyUserName, so the name fillParameterDetails uses is that of the last checked user.
     * The permissions themselves come unchanged from the base class.
     */
    @Override
    public BPermissions getPermissions(Context cx) {
        if (cx != null && cx.getUser() != null) {
            this.setLoginProxyUserName(cx.getUser().getUsername());
        }
        return super.getPermissions(cx);
    }

    /**
     * Rebuilds the proxied actions. changeFacetsWithAuthentication is dropped, every other action
     * is copied field by field into a BSecureVirtualAction, and the base class installs that
     * array. Afterwards flag bit 4 is set on this extension's slot named after each secure action
     * called call in any letter case, and a call slot is added to the point. Exceptions are logged
     * and rethrown.
     */
    @Override
    public void updateActions(BVirtualAction[] actions) {
        try {
            List<BVirtualAction> list = Arrays.stream(actions)
                    .filter(
                            x -> !x.getProxyActionName()
                                    .contentEquals("changeFacetsWithAuthentication")
                    )
                    .collect(Collectors.toList());

            List<BSecureVirtualAction> secureActions = new ArrayList<>();
            list.forEach(x -> {
                BSecureVirtualAction va = new BSecureVirtualAction(
                        x.getProxyActionName(),
                        x.getProxyActionDisplayName(),
                        x.getReturnType(),
                        x.getParameterType(),
                        x.getProxyActionFlags(),
                        x.getFacets()
                );
                secureActions.add(va);
            });
            // The array passed on holds only the copied secure actions, so the excluded action is
            // not installed by this call.
            super.updateActions(secureActions.toArray(new BSecureVirtualAction[0]));
            // getSlot is resolved on this extension, not on the parent. When no slot of that name
            // exists, setFlags receives null and does nothing.
            Arrays.stream(((BComponent) getParent()).getChildren(BSecureVirtualAction.class))
                    .filter(x -> x.getProxyActionName().toLowerCase().contentEquals("call"))
                    .forEach(x -> setFlags(
                            BSecureNiagaraProxyExt.this,
                            getSlot(x.getProxyActionName()),
                            4,
                            true
                    ));
            addCallActionToPoint();
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in updateActions:", e);
            throw e;
        }
    }

    /**
     * Adds a BCallAction under the name call with flags 260, only when the point has no call slot
     * yet, so repeated updateActions calls keep a single instance. Failures are logged, not
     * thrown, so updateActions still completes.
     */
    private void addCallActionToPoint() {
        try {
            if (getParentPoint().getSlot("call") == null) {
                BCallAction callAction = new BCallAction();
                getParentPoint().add("call", callAction, 260);
            }
        } catch (Exception e) {
            log.log(Level.SEVERE,
                    "Enable to add the call action to proxy point["
                            + getParentPoint().getSlotPathOrd() + "].", e);
        }
    }

    /**
     * Setting a flag based on the provided value in slot.
     *
     * @param parent    instance of the BComponent
     * @param slot      instance of the Slot
     * @param flagToSet flag to set
     * @param setFlag   flag value
     */
    public static void setFlags(BComponent parent, Slot slot, int flagToSet, Boolean setFlag) {
        // Nothing happens when either argument is null. A null setFlag fails with a
        // NullPointerException on unboxing.
        if (parent != null && slot != null) {
            int flags = parent.getFlags(slot);
            // Example: current flags 1 and flagToSet 4 give 5 when setting, and clearing 4 from 5
            // gives 1. All other bits are preserved.
            flags = setFlag ? (flags | flagToSet) : (flags & (~flagToSet));
            parent.setFlags(slot, flags);
        }
    }

    /**
     * Invokes the remote call action with the given string and returns its result. It returns null
     * when there is no point channel or no station connection.
     */
    public BValue invokeCall(String parameter) throws Exception {

        BPointChannel pointChannel = getNiagaraPoints().getClientChannel();
        if (pointChannel == null) {
            return null;
        }

        BFoxClientConnection connection = getNiagaraStation().getClientConnection();

        if (connection == null) {
            return null;
        }

        BFoxClientConnection.Interest interest = new BFoxClientConnection.Interest() {
            @Override
            public String toString() {
                return "NiagaraProxyExt - invokeAction";
            }
        };
        BValue val = null;
        try {
            // The interest is engaged without retry before the invoke and released in finally, so
            // the connection is disengaged even when invoke throws; the exception still propagates
            // to the caller.
            connection.engageNoRetry(interest);
            val = pointChannel.invoke(getPointId(), "call", BString.make(parameter));
        } finally {
            connection.disengage(interest);
        }
        return val;
    }

    /**
     * Keys are a point type name, an underscore and an action name; values give the parameter type
     * to instantiate. The map is filled once when the class loads and afterwards only read, by the
     * disconnected fallback in doGetProxyActionDefault.
     */
    private static final HashMap<String, BTypeSpec> mapOfActionAndActionParameters = new HashMap<>();

    static {
        // Each of the four point types maps changeFacetsWithAuthentication to BSecureFacet and
        // both auto actions to BSecureAuto. Boolean points use separate active and inactive
        // entries, where the enum, numeric and string points have override entries.
        mapOfActionAndActionParameters.put(
                BBooleanPoint.TYPE.getTypeName() + "_changeFacetsWithAuthentication",
                BSecureFacet.TYPE.getTypeSpec());
        // BBooleanPoint
        mapOfActionAndActionParameters.put(BBooleanPoint.TYPE.getTypeName() + "_setWithAuthentication",
                BSecureBoolean.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BBooleanPoint.TYPE.getTypeName() + "_emergencyAutoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BBooleanPoint.TYPE.getTypeName() + "_autoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BBooleanPoint.TYPE.getTypeName() + "_emergencyActiveWithAuthentication",
                BSecureActiveInactive.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BBooleanPoint.TYPE.getTypeName() + "_emergencyInactiveWithAuthentication",
                BSecureActiveInactive.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BBooleanPoint.TYPE.getTypeName() + "_activeWithAuthentication",
                BSecureBooleanOverride.TYPE.getTypeSpec());
        // This key spells Inactive with a capital I, the same spelling as the substring tested in
        // doGetProxyActionDefault.
        mapOfActionAndActionParameters.put(
                BBooleanPoint.TYPE.getTypeName() + "_InactiveWithAuthentication",
                BSecureBooleanOverride.TYPE.getTypeSpec());

        // BEnumPoint
        mapOfActionAndActionParameters.put(
                BEnumPoint.TYPE.getTypeName() + "_changeFacetsWithAuthentication",
                BSecureFacet.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(BEnumPoint.TYPE.getTypeName() + "_setWithAuthentication",
                BSecureEnum.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BEnumPoint.TYPE.getTypeName() + "_emergencyOverrideWithAuthentication",
                BSecureEnum.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BEnumPoint.TYPE.getTypeName() + "_emergencyAutoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BEnumPoint.TYPE.getTypeName() + "_autoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BEnumPoint.TYPE.getTypeName() + "_overrideWithAuthentication",
                BSecureEnumOverride.TYPE.getTypeSpec());

        // BNumericPoint
        mapOfActionAndActionParameters.put(
                BNumericPoint.TYPE.getTypeName() + "_changeFacetsWithAuthentication",
                BSecureFacet.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BNumericPoint.TYPE.getTypeName() + "_setWithAuthentication",
                BSecureDouble.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BNumericPoint.TYPE.getTypeName() + "_emergencyOverrideWithAuthentication",
                BSecureDouble.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BNumericPoint.TYPE.getTypeName() + "_emergencyAutoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BNumericPoint.TYPE.getTypeName() + "_autoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BNumericPoint.TYPE.getTypeName() + "_overrideWithAuthentication",
                BSecureNumericOverride.TYPE.getTypeSpec());

        // BStringPoint
        mapOfActionAndActionParameters.put(
                BStringPoint.TYPE.getTypeName() + "_changeFacetsWithAuthentication",
                BSecureFacet.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(BStringPoint.TYPE.getTypeName() + "_setWithAuthentication",
                BSecureString.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BStringPoint.TYPE.getTypeName() + "_emergencyOverrideWithAuthentication",
                BSecureString.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BStringPoint.TYPE.getTypeName() + "_emergencyAutoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BStringPoint.TYPE.getTypeName() + "_autoWithAuthentication",
                BSecureAuto.TYPE.getTypeSpec());
        mapOfActionAndActionParameters.put(
                BStringPoint.TYPE.getTypeName() + "_overrideWithAuthentication",
                BSecureStringOverride.TYPE.getTypeSpec());

    }

    /**
     * Shared by all instances. Messages go to this named logger, mostly at FINEST, with failures
     * at SEVERE and session details at INFO.
     */
    protected final static Logger log = Logger.getLogger("electronicSignature:SecureNiagaraProxyExt");
}
