/*
 * Holds one electronic-signature change request as Niagara component properties: the requesting
 * user and reason, the old and new value, the target point by ord or proxy ord, the
 * secondary-approval state, comments, passwords and connection details. Each property is declared
 * twice, once in the annotation list and once as a static Property slot with its default and
 * flags, and typed getters and setters read and write that slot with a null context. The String
 * constructor seeds only newValue. When started, the component passes itself to Helper; when it
 * sits under a BSecondaryRemoteAuthentication, it withholds two editor agents from its agent list.
 */
package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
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
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * An Electronic Signature-aware auxiliary component containing string value.
 * BSecureString covers in itself properties that provide electronic signatures
 * availability and user validation.
 */
@NiagaraType
@NiagaraProperties({
        // Each annotation entry must match the static Property field of the same name in type,
        // default and flags. Flag 1 is read-only, 4 hidden and 5 both, so a change to one side has
        // to be made on the other as well.
        @NiagaraProperty(name = "userName", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "oldValue", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "statusValue", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "manager", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "password", type = "String", defaultValue = "", flags = 5),
        @NiagaraProperty(name = "newValue", type = "BString", defaultValue = "BString.make(\"\")", flags = 1),
        @NiagaraProperty(name = "isValidUser", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = 1),
        @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = 1),
        @NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = 1),
        @NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = 1),
        @NiagaraProperty(name = "secondaryAuthenticatorName", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT", flags = 1),
        @NiagaraProperty(name = "pointOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = 1),
        @NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = 1),
        @NiagaraProperty(name = "pointOrdProxy", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = 1),
        @NiagaraProperty(name = "supPort", type = "BInteger", defaultValue = "BInteger.make(0)", flags = 1),
        @NiagaraProperty(name = "ip", type = "BString", defaultValue = "BString.make(\"\")", flags = 1),
        @NiagaraProperty(name = "canonicalName", type = "BString", defaultValue = "BString.make(\"\")", flags = 1),
        @NiagaraProperty(name = "isPending", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = 1),

        @NiagaraProperty(name = "rejectedComments", type = "String", flags = 1
                , defaultValue = ""),
        @NiagaraProperty(name = "secureSlotFacets", type = "BFacets", flags = 4
                , defaultValue = "BFacets.DEFAULT"),

        @NiagaraProperty(name = "primaryComments", type = "String", flags = 1
                , defaultValue = ""),
        @NiagaraProperty(name = "secondaryComments", type = "String", flags = 1
                , defaultValue = ""),
        @NiagaraProperty(name = "primaryPassword", type = "String", flags = 5
                , defaultValue = ""),
        @NiagaraProperty(name = "secondaryPassword", type = "String", flags = 5
                , defaultValue = ""),
        @NiagaraProperty(name = "connected", type = "BBoolean", flags = 5
                , defaultValue = "BBoolean.TRUE"),
})
public final class BSecureString
        extends BComponent {
    // Every accessor in this class works the same way: it reads the slot with the typed getter and
    // writes it with a null context, so no caller-specific context reaches the property change.
    public String getUserName() {
        return getString(userName);
    }

    public void setUserName(String v) {
        setString(userName, v, null);
    }

    // Defaults to the empty string, like all the plain String slots here, so an unset user name
    // reads as "" rather than null.
    public static final Property userName = newProperty(1, "", null);

    public String getReasonForChange() {
        return getString(reasonForChange);
    }

    public void setReasonForChange(String v) {
        setString(reasonForChange, v, null);
    }

    public static final Property reasonForChange = newProperty(1, "", null);

    public String getOldValue() {
        return getString(oldValue);
    }

    public void setOldValue(String v) {
        setString(oldValue, v, null);
    }

    public static final Property oldValue = newProperty(1, "", null);
    // Declared ahead of its accessors, unlike its neighbours; the position does not matter because
    // the accessors only run after static initialisation has finished.
    public static final Property pointName = newProperty(1, "", null);

    public String getPointName() {
        return getString(pointName);
    }

    public void setPointName(String v) {
        setString(pointName, v, null);
    }

    public String getStatusValue() {
        return getString(statusValue);
    }

    public void setStatusValue(String v) {
        setString(statusValue, v, null);
    }

    public static final Property statusValue = newProperty(1, "", null);

    public String getManager() {
        return getString(manager);
    }

    public void setManager(String v) {
        setString(manager, v, null);
    }

    public static final Property manager = newProperty(1, "", null);

    public String getPassword() {
        return getString(password);
    }

    public void setPassword(String v) {
        setString(password, v, null);
    }

    // Flag 5 hides the password and makes it read-only, so it does not appear as an ordinary
    // editable slot.
    public static final Property password = newProperty(5, "", null);

    public String getNewValue() {
        return getString(newValue);
    }

    public void setNewValue(String v) {
        setString(newValue, v, null);
    }

    // The default is a BString wrapping "", while the accessors go through getString and
    // setString, so callers still see a plain String.
    public static final Property newValue = newProperty(1, BString.make(""), null);

    public boolean getIsValidUser() {
        return getBoolean(isValidUser);
    }

    public void setIsValidUser(boolean v) {
        setBoolean(isValidUser, v, null);
    }

    // BBoolean.make("false").getBoolean() yields the primitive false, the same default that
    // isSecondaryRemote and the other plain boolean slots use.
    public static final Property isValidUser = newProperty(1, BBoolean.make("false").getBoolean(), null);

    public boolean getIsSecondaryRemote() {
        return getBoolean(isSecondaryRemote);
    }

    public void setIsSecondaryRemote(boolean v) {
        setBoolean(isSecondaryRemote, v, null);
    }

    // The three secondary-approval booleans all start false, so a fresh component has no secondary
    // step flagged as remote, approved or in process.
    public static final Property isSecondaryRemote = newProperty(1, false, null);

    public boolean getIsSecondaryApproved() {
        return getBoolean(isSecondaryApproved);
    }

    public void setIsSecondaryApproved(boolean v) {
        setBoolean(isSecondaryApproved, v, null);
    }

    public static final Property isSecondaryApproved = newProperty(1, false, null);

    public boolean getProcessSecondary() {
        return getBoolean(processSecondary);
    }

    public void setProcessSecondary(boolean v) {
        setBoolean(processSecondary, v, null);
    }

    public static final Property processSecondary = newProperty(1, false, null);

    public String getSecondaryAuthenticatorName() {
        return getString(secondaryAuthenticatorName);
    }

    public void setSecondaryAuthenticatorName(String v) {
        setString(secondaryAuthenticatorName, v, null);
    }

    public static final Property secondaryAuthenticatorName = newProperty(1, "", null);

    public String getActionName() {
        return getString(actionName);
    }

    public void setActionName(String v) {
        setString(actionName, v, null);
    }

    public static final Property actionName = newProperty(1, "", null);

    public String getComponentHandle() {
        return getString(componentHandle);
    }

    public void setComponentHandle(String v) {
        setString(componentHandle, v, null);
    }

    public static final Property componentHandle = newProperty(1, "", null);

    // The cast relies on the slot holding a BAbsTime, and the default BAbsTime.DEFAULT keeps that
    // true before any set.
    public BAbsTime getRequestTime() {
        return (BAbsTime) get(requestTime);
    }

    public void setRequestTime(BAbsTime v) {
        set(requestTime, v, null);
    }

    public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);

    public BOrd getPointOrd() {
        return (BOrd) get(pointOrd);
    }

    public void setPointOrd(BOrd v) {
        set(pointOrd, v, null);
    }

    // Defaults to BOrd.DEFAULT. The proxy ord below is a separate slot, paired with the
    // isProxyCall flag, so both ords can hold values at once.
    public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);

    public boolean getIsProxyCall() {
        return getBoolean(isProxyCall);
    }

    public void setIsProxyCall(boolean v) {
        setBoolean(isProxyCall, v, null);
    }

    // Defaults to false through BBoolean.make(false).getBoolean().
    public static final Property isProxyCall = newProperty(1, BBoolean.make(false).getBoolean(), null);

    public BOrd getPointOrdProxy() {
        return (BOrd) get(pointOrdProxy);
    }

    public void setPointOrdProxy(BOrd v) {
        set(pointOrdProxy, v, null);
    }

    public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);

    public int getSupPort() {
        return getInt(supPort);
    }

    public void setSupPort(int v) {
        setInt(supPort, v, null);
    }

    // Stored as a primitive int slot with default 0, taken from BInteger.make(0).getInt().
    public static final Property supPort = newProperty(1, BInteger.make(0).getInt(), null);

    public String getIp() {
        return getString(ip);
    }

    public void setIp(String v) {
        setString(ip, v, null);
    }

    // Like newValue, the default is a BString, while the accessors use plain strings.
    public static final Property ip = newProperty(1, BString.make(""), null);

    public String getCanonicalName() {
        return getString(canonicalName);
    }

    public void setCanonicalName(String v) {
        setString(canonicalName, v, null);
    }

    public static final Property canonicalName = newProperty(1, "", null);

    public boolean getIsPending() {
        return getBoolean(isPending);
    }

    public void setIsPending(boolean v) {
        setBoolean(isPending, v, null);
    }

    // Starts false, so a new request is not marked pending until a setter changes it.
    public static final Property isPending = newProperty(1, BBoolean.make("false").getBoolean(), null);

    public  String getRejectedComments() {
        return getString(rejectedComments);
    }

    public void  setRejectedComments(String v)  {
        setString(rejectedComments,v,null);
    }
    // Read-only like the other comment slots.
    public static final Property  rejectedComments = newProperty(1,"",null);

    // The cast relies on the slot holding a BFacets, which its default BFacets.DEFAULT guarantees
    // until a set.
    public  BFacets getSecureSlotFacets() {
        return (BFacets) get(secureSlotFacets);
    }

    public void  setSecureSlotFacets(BFacets v)  {
        set(secureSlotFacets,v,null);
    }
    // Flag 4 hides the facets slot without making it read-only, unlike the password slots, which
    // are hidden and read-only. The primary comments getter follows on the same line.
    public static final Property  secureSlotFacets = newProperty(4,BFacets.DEFAULT,null);    public String getPrimaryComments() {
        return getString(primaryComments);
    }

    public void setPrimaryComments(String v) {
        setString(primaryComments, v, null);
    }

    public  String getSecondaryComments() {
        return getString(secondaryComments);
    }

    public void setSecondaryComments(String v) {
        setString(secondaryComments, v, null);
    }

    // The two comment slots are declared after their accessors, and both default to "".
    public static final Property primaryComments = newProperty(1, "", null);
    public static final Property secondaryComments = newProperty(1, "", null);

    public String getPrimaryPassword() {
        return getString(primaryPassword);
    }

    public void setPrimaryPassword(String v) {
        setString(primaryPassword, v, null);
    }

    // Flag 5 makes both password slots read-only and hidden, as the plain password slot above.
    public static final Property primaryPassword = newProperty(5, "", null);

    public String getSecondaryPassword() {
        return getString(secondaryPassword);
    }

    public void setSecondaryPassword(String v) {
        setString(secondaryPassword, v, null);
    }

    public static final Property secondaryPassword = newProperty(5, "", null);
    // Unlike every other boolean slot here, connected defaults to true, and it is hidden and
    // read-only.
    public static final Property connected = newProperty(5, BBoolean.TRUE.getBoolean(), null);

    public boolean getConnected() {
        return getBoolean(connected);
    }

    public void setConnected(boolean v) {
        setBoolean(connected, v, null);
    }


    //region Type
    @Override
    public Type getType() {
        // Returns the shared static TYPE, so every instance reports the same type.
        return TYPE;
    }

    // Declared after every Property field, so those fields already hold their slots when
    // Sys.loadType runs during static initialisation.
    public static final Type TYPE = Sys.loadType(BSecureString.class);
    //endregion Type

    //region Constructors
    public BSecureString() {
        // Leaves every property at its declared default.
        super();
    }

    public BSecureString(String s) {
        // Runs the implicit no-argument super constructor and then changes only newValue. For
        // example, new BSecureString("42") yields newValue "42" with all other slots at their
        // defaults.
        setNewValue(s);
    }
    //endregion Constructors

    //region Others Methods
    @Override
    public final AgentList getAgents(Context cx) {
        // Starts from the agents the base component offers for this context.
        AgentList list = super.getAgents(cx);
        // Inside a secondary remote authentication the secure string editors are not offered
        if (getParent() != null && getParent() instanceof BSecondaryRemoteAuthentication) {
            // An agent is dropped only when its agent type's spec equals one of the two named
            // editor specs. Every other agent keeps its place in the list.
            return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureStringFE").equals(x.getAgentType().getTypeSpec()) &&
                    !BTypeSpec.make("electronicSignature:SecuredStringEditor").equals(x.getAgentType().getTypeSpec()));
        }
        // With no parent, or any other kind of parent, the base list is returned unchanged.
        return list;
    }

    @Override
    public void started() throws Exception {
        // Base start-up runs first, so the component is fully started before the Helper call below
        // sees it.
        super.started();
        // Hands this component to Helper after start-up, so the call runs each time the component
        // is started and not at construction.
        Helper.setDynamicPropertiesReadOnly(this);
    }
    //endregion Others methods
}
