package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BStringOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Station component that holds one string override request together with the fields that track who
 * asked for it and whether it was approved. Each entry in this list has a matching Property
 * constant with a getter and setter further down. The class reads and writes slots only through
 * those constants, so adding, renaming or retyping a slot here needs the same change in its block
 * below.
 */
@NiagaraType
@NiagaraProperties(
        {
                // The slots are READONLY, so a property sheet cannot edit them; code changes them
                // through the setters instead. Every setter passes a null context. The password
                // slots and the connected slot are also HIDDEN, which keeps them off the default
                // property sheet. This does not stop code from reading them.
                @NiagaraProperty(name = "value", type = "BString", defaultValue = "BString.make(\"\")", flags = Flags.READONLY),
                @NiagaraProperty(name = "oldValue", type = "BString", defaultValue = "BString.make(\"\")", flags = Flags.READONLY),
                @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "statusValue", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "userName", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "loginUserProxy", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "manager", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "override", type = "BStringOverride", defaultValue = "new BStringOverride()", flags = Flags.READONLY),
                @NiagaraProperty(name = "isValidUser", type = "BBoolean", defaultValue = "BBoolean.make(\"true\")", flags = Flags.READONLY),
                @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = Flags.READONLY),
                @NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = Flags.READONLY),
                @NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = Flags.READONLY),
                @NiagaraProperty(name = "secondaryAuthenticatorName", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = Flags.READONLY),
                @NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT", flags = Flags.READONLY),
                @NiagaraProperty(name = "pointOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = Flags.READONLY),
                @NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = Flags.READONLY),
                @NiagaraProperty(name = "pointOrdProxy", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = Flags.READONLY),
                @NiagaraProperty(name = "supPort", type = "BInteger", defaultValue = "BInteger.make(0)", flags = Flags.READONLY),
                @NiagaraProperty(name = "ip", type = "BString", defaultValue = "BString.make(\"\")", flags = Flags.READONLY),
                @NiagaraProperty(name = "canonicalName", type = "BString", defaultValue = "BString.make(\"\")", flags = Flags.READONLY),
                @NiagaraProperty(name = "isPending", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = Flags.READONLY),
                @NiagaraProperty(name = "rejectedComments", type = "String", flags = 1, defaultValue = ""),
                @NiagaraProperty(name = "secureSlotFacets", type = "BFacets", flags = 4, defaultValue = "BFacets.DEFAULT"),
                @NiagaraProperty(name = "primaryComments", type = "String", flags = 1, defaultValue = ""),
                @NiagaraProperty(name = "secondaryComments", type = "String", flags = 1, defaultValue = ""),
                @NiagaraProperty(name = "primaryPassword", type = "String", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = ""),
                @NiagaraProperty(name = "secondaryPassword", type = "String", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = ""),
                @NiagaraProperty(name = "connected", type = "BBoolean", defaultValue = "BBoolean.TRUE", flags = Flags.READONLY | Flags.HIDDEN)
        }
)
public final class BSecureStringOverride extends BComponent {

    ////////////////////////////////////////////////////////////////
    // Property "value"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code value} property.
     * @see #getValue
     * @see #setValue
     */
    public static final Property value = newProperty(Flags.READONLY, BString.make(""), null);

    /**
     * Get the {@code value} property.
     * @see #value
     */
    public String getValue() { return getString(value); }

    /**
     * Set the {@code value} property.
     * @see #value
     */
    public void setValue(String v) { setString(value, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "oldValue"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code oldValue} property.
     * @see #getOldValue
     * @see #setOldValue
     */
    public static final Property oldValue = newProperty(Flags.READONLY, BString.make(""), null);

    /**
     * Get the {@code oldValue} property.
     * @see #oldValue
     */
    public String getOldValue() { return getString(oldValue); }

    /**
     * Set the {@code oldValue} property.
     * @see #oldValue
     */
    public void setOldValue(String v) { setString(oldValue, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "pointName"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code pointName} property.
     * @see #getPointName
     * @see #setPointName
     */
    public static final Property pointName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code pointName} property.
     * @see #pointName
     */
    public String getPointName() { return getString(pointName); }

    /**
     * Set the {@code pointName} property.
     * @see #pointName
     */
    public void setPointName(String v) { setString(pointName, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "statusValue"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code statusValue} property.
     * @see #getStatusValue
     * @see #setStatusValue
     */
    public static final Property statusValue = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code statusValue} property.
     * @see #statusValue
     */
    public String getStatusValue() { return getString(statusValue); }

    /**
     * Set the {@code statusValue} property.
     * @see #statusValue
     */
    public void setStatusValue(String v) { setString(statusValue, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "userName"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code userName} property.
     * @see #getUserName
     * @see #setUserName
     */
    public static final Property userName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code userName} property.
     * @see #userName
     */
    public String getUserName() { return getString(userName); }

    /**
     * Set the {@code userName} property.
     * @see #userName
     */
    public void setUserName(String v) { setString(userName, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "loginUserProxy"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code loginUserProxy} property.
     * @see #getLoginUserProxy
     * @see #setLoginUserProxy
     */
    public static final Property loginUserProxy = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code loginUserProxy} property.
     * @see #loginUserProxy
     */
    public String getLoginUserProxy() { return getString(loginUserProxy); }

    /**
     * Set the {@code loginUserProxy} property.
     * @see #loginUserProxy
     */
    public void setLoginUserProxy(String v) { setString(loginUserProxy, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "reasonForChange"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code reasonForChange} property.
     * @see #getReasonForChange
     * @see #setReasonForChange
     */
    public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code reasonForChange} property.
     * @see #reasonForChange
     */
    public String getReasonForChange() { return getString(reasonForChange); }

    /**
     * Set the {@code reasonForChange} property.
     * @see #reasonForChange
     */
    public void setReasonForChange(String v) { setString(reasonForChange, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "manager"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code manager} property.
     * @see #getManager
     * @see #setManager
     */
    public static final Property manager = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code manager} property.
     * @see #manager
     */
    public String getManager() { return getString(manager); }

    /**
     * Set the {@code manager} property.
     * @see #manager
     */
    public void setManager(String v) { setString(manager, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "override"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code override} property.
     * @see #getOverride
     * @see #setOverride
     */
    public static final Property override = newProperty(Flags.READONLY, new BStringOverride(), null);

    /**
     * Get the {@code override} property.
     * @see #override
     */
    public BStringOverride getOverride() { return (BStringOverride)get(override); }

    /**
     * Set the {@code override} property.
     * @see #override
     */
    public void setOverride(BStringOverride v) { set(override, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "isValidUser"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code isValidUser} property.
     * @see #getIsValidUser
     * @see #setIsValidUser
     */
    public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("true").getBoolean(), null);

    /**
     * Get the {@code isValidUser} property.
     * @see #isValidUser
     */
    public boolean getIsValidUser() { return getBoolean(isValidUser); }

    /**
     * Set the {@code isValidUser} property.
     * @see #isValidUser
     */
    public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "isSecondaryRemote"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code isSecondaryRemote} property.
     * @see #getIsSecondaryRemote
     * @see #setIsSecondaryRemote
     */
    public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code isSecondaryRemote} property.
     * @see #isSecondaryRemote
     */
    public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }

    /**
     * Set the {@code isSecondaryRemote} property.
     * @see #isSecondaryRemote
     */
    public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "isSecondaryApproved"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code isSecondaryApproved} property.
     * @see #getIsSecondaryApproved
     * @see #setIsSecondaryApproved
     */
    public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code isSecondaryApproved} property.
     * @see #isSecondaryApproved
     */
    public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }

    /**
     * Set the {@code isSecondaryApproved} property.
     * @see #isSecondaryApproved
     */
    public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "processSecondary"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code processSecondary} property.
     * @see #getProcessSecondary
     * @see #setProcessSecondary
     */
    public static final Property processSecondary = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code processSecondary} property.
     * @see #processSecondary
     */
    public boolean getProcessSecondary() { return getBoolean(processSecondary); }

    /**
     * Set the {@code processSecondary} property.
     * @see #processSecondary
     */
    public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "secondaryAuthenticatorName"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code secondaryAuthenticatorName} property.
     * @see #getSecondaryAuthenticatorName
     * @see #setSecondaryAuthenticatorName
     */
    public static final Property secondaryAuthenticatorName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code secondaryAuthenticatorName} property.
     * @see #secondaryAuthenticatorName
     */
    public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }

    /**
     * Set the {@code secondaryAuthenticatorName} property.
     * @see #secondaryAuthenticatorName
     */
    public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "actionName"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code actionName} property.
     * @see #getActionName
     * @see #setActionName
     */
    public static final Property actionName = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code actionName} property.
     * @see #actionName
     */
    public String getActionName() { return getString(actionName); }

    /**
     * Set the {@code actionName} property.
     * @see #actionName
     */
    public void setActionName(String v) { setString(actionName, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "componentHandle"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code componentHandle} property.
     * @see #getComponentHandle
     * @see #setComponentHandle
     */
    public static final Property componentHandle = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code componentHandle} property.
     * @see #componentHandle
     */
    public String getComponentHandle() { return getString(componentHandle); }

    /**
     * Set the {@code componentHandle} property.
     * @see #componentHandle
     */
    public void setComponentHandle(String v) { setString(componentHandle, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "requestTime"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code requestTime} property.
     * @see #getRequestTime
     * @see #setRequestTime
     */
    public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

    /**
     * Get the {@code requestTime} property.
     * @see #requestTime
     */
    public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }

    /**
     * Set the {@code requestTime} property.
     * @see #requestTime
     */
    public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "pointOrd"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code pointOrd} property.
     * @see #getPointOrd
     * @see #setPointOrd
     */
    public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    /**
     * Get the {@code pointOrd} property.
     * @see #pointOrd
     */
    public BOrd getPointOrd() { return (BOrd)get(pointOrd); }

    /**
     * Set the {@code pointOrd} property.
     * @see #pointOrd
     */
    public void setPointOrd(BOrd v) { set(pointOrd, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "isProxyCall"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code isProxyCall} property.
     * @see #getIsProxyCall
     * @see #setIsProxyCall
     */
    public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

    /**
     * Get the {@code isProxyCall} property.
     * @see #isProxyCall
     */
    public boolean getIsProxyCall() { return getBoolean(isProxyCall); }

    /**
     * Set the {@code isProxyCall} property.
     * @see #isProxyCall
     */
    public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "pointOrdProxy"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code pointOrdProxy} property.
     * @see #getPointOrdProxy
     * @see #setPointOrdProxy
     */
    public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    /**
     * Get the {@code pointOrdProxy} property.
     * @see #pointOrdProxy
     */
    public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }

    /**
     * Set the {@code pointOrdProxy} property.
     * @see #pointOrdProxy
     */
    public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "supPort"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code supPort} property.
     * @see #getSupPort
     * @see #setSupPort
     */
    public static final Property supPort = newProperty(Flags.READONLY, BInteger.make(0).getInt(), null);

    /**
     * Get the {@code supPort} property.
     * @see #supPort
     */
    public int getSupPort() { return getInt(supPort); }

    /**
     * Set the {@code supPort} property.
     * @see #supPort
     */
    public void setSupPort(int v) { setInt(supPort, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "ip"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code ip} property.
     * @see #getIp
     * @see #setIp
     */
    public static final Property ip = newProperty(Flags.READONLY, BString.make(""), null);

    /**
     * Get the {@code ip} property.
     * @see #ip
     */
    public String getIp() { return getString(ip); }

    /**
     * Set the {@code ip} property.
     * @see #ip
     */
    public void setIp(String v) { setString(ip, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "canonicalName"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code canonicalName} property.
     * @see #getCanonicalName
     * @see #setCanonicalName
     */
    public static final Property canonicalName = newProperty(Flags.READONLY, BString.make(""), null);

    /**
     * Get the {@code canonicalName} property.
     * @see #canonicalName
     */
    public String getCanonicalName() { return getString(canonicalName); }

    /**
     * Set the {@code canonicalName} property.
     * @see #canonicalName
     */
    public void setCanonicalName(String v) { setString(canonicalName, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "isPending"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code isPending} property.
     * @see #getIsPending
     * @see #setIsPending
     */
    public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

    /**
     * Get the {@code isPending} property.
     * @see #isPending
     */
    public boolean getIsPending() { return getBoolean(isPending); }

    /**
     * Set the {@code isPending} property.
     * @see #isPending
     */
    public void setIsPending(boolean v) { setBoolean(isPending, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "rejectedComments"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code rejectedComments} property.
     * @see #getRejectedComments
     * @see #setRejectedComments
     */
    public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code rejectedComments} property.
     * @see #rejectedComments
     */
    public String getRejectedComments() { return getString(rejectedComments); }

    /**
     * Set the {@code rejectedComments} property.
     * @see #rejectedComments
     */
    public void setRejectedComments(String v) { setString(rejectedComments, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "secureSlotFacets"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code secureSlotFacets} property.
     * @see #getSecureSlotFacets
     * @see #setSecureSlotFacets
     */
    public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);

    /**
     * Get the {@code secureSlotFacets} property.
     * @see #secureSlotFacets
     */
    public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }

    /**
     * Set the {@code secureSlotFacets} property.
     * @see #secureSlotFacets
     */
    public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "primaryComments"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code primaryComments} property.
     * @see #getPrimaryComments
     * @see #setPrimaryComments
     */
    public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code primaryComments} property.
     * @see #primaryComments
     */
    public String getPrimaryComments() { return getString(primaryComments); }

    /**
     * Set the {@code primaryComments} property.
     * @see #primaryComments
     */
    public void setPrimaryComments(String v) { setString(primaryComments, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "secondaryComments"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code secondaryComments} property.
     * @see #getSecondaryComments
     * @see #setSecondaryComments
     */
    public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

    /**
     * Get the {@code secondaryComments} property.
     * @see #secondaryComments
     */
    public String getSecondaryComments() { return getString(secondaryComments); }

    /**
     * Set the {@code secondaryComments} property.
     * @see #secondaryComments
     */
    public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "primaryPassword"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code primaryPassword} property.
     * @see #getPrimaryPassword
     * @see #setPrimaryPassword
     */
    public static final Property primaryPassword = newProperty(Flags.HIDDEN | Flags.READONLY, "", null);

    /**
     * Get the {@code primaryPassword} property.
     * @see #primaryPassword
     */
    public String getPrimaryPassword() { return getString(primaryPassword); }

    /**
     * Set the {@code primaryPassword} property.
     * @see #primaryPassword
     */
    public void setPrimaryPassword(String v) { setString(primaryPassword, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "secondaryPassword"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code secondaryPassword} property.
     * @see #getSecondaryPassword
     * @see #setSecondaryPassword
     */
    public static final Property secondaryPassword = newProperty(Flags.HIDDEN | Flags.READONLY, "", null);

    /**
     * Get the {@code secondaryPassword} property.
     * @see #secondaryPassword
     */
    public String getSecondaryPassword() { return getString(secondaryPassword); }

    /**
     * Set the {@code secondaryPassword} property.
     * @see #secondaryPassword
     */
    public void setSecondaryPassword(String v) { setString(secondaryPassword, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "connected"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code connected} property.
     * @see #getConnected
     * @see #setConnected
     */
    public static final Property connected = newProperty(Flags.HIDDEN | Flags.READONLY, BBoolean.TRUE.getBoolean(), null);

    /**
     * Get the {@code connected} property.
     * @see #connected
     */
    public boolean getConnected() { return getBoolean(connected); }

    /**
     * Set the {@code connected} property.
     * @see #connected
     */
    public void setConnected(boolean v) { setBoolean(connected, v, null); }

    //region Type

    @Override
    public Type getType() { return TYPE; }
    // The Type is loaded from this class, and getType returns this one shared instance for every
    // BSecureStringOverride. It is declared after the Property constants, so those constants
    // already exist when the class is registered.
    public static final Type TYPE = Sys.loadType(BSecureStringOverride.class);

    //endregion

    public BSecureStringOverride(String value) {
        // Only the value slot is set here; every other slot keeps the default declared above. The
        // string is stored as given, with no trimming or validation.
        setValue(value);
    }

    // Niagara creates components through a public no-argument constructor when it decodes or
    // copies them, so this constructor must stay even though it is empty.
    public BSecureStringOverride() {
    }

    // Hides the secure string editors when this component sits under a secondary remote authentication
    @Override
    public final AgentList getAgents(Context cx) {
        // The base list comes from the framework for this type and context. The code below only
        // removes entries from it and never adds any.
        AgentList list = super.getAgents(cx);

        // An unparented component fails this test and gets the full list. Only a direct parent
        // counts, so an ancestor further up does not trigger the filter.
        if(getParent() != null && getParent() instanceof BSecondaryRemoteAuthentication) {
            // Editors are matched by their exact module and type spec. If either editor is renamed
            // or moved to another module, this filter stops matching it and the editor shows again
            // without any error. Every agent other than these two is kept.
            return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureStringOverrideFE").equals(x.getAgentType().getTypeSpec())
                    && !BTypeSpec.make("electronicSignature:SecuredStringOverrideEditor").equals(x.getAgentType().getTypeSpec()));
         }

        // In any other place, including while the component is unparented, all agents are returned
        // unchanged.
        return list;
    }
    // Runs each time the component starts in a running station, including after every station
    // restart, not only once after creation.
    @Override
    public void started() throws Exception {
        // The base start-up runs first, so the helper below works on a component that the
        // framework already treats as started.
        super.started();
        // This is repeated on every start, so whatever it does to this component is applied again
        // after each restart.
        Helper.setDynamicPropertiesReadOnly(this);
    }

}
