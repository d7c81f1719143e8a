/*
 * Holds the record of one signed change between two states as a Niagara component. The class
 * comment calls the states Active and Inactive, and the old and new states are stored as booleans.
 * It also keeps who made and approved the change, the comments and passwords for each level of
 * authentication, the target point's ords and remote address, and the pending or rejected status.
 * Each slot is a frozen property with typed getters and setters that pass a null Context, and
 * nothing in this class calls those setters, so the values arrive from outside it. At runtime
 * getAgents hides two secure editing views when the parent is a BSecondaryRemoteAuthentication,
 * and started handles dynamic slots after base start-up.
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
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Component which implements the secure method for modifying 2 enum values like 'Active' and 'Inactive' so that
 * the modification of these values requires entering sign in credentials.
 */

@NiagaraType
@NiagaraProperties({
        // Each entry here has a hand-written static Property field below with the same name and
        // flags, so renaming or reflagging a slot means editing both places.
        @NiagaraProperty(
                name = "newValue",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "oldValue",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "userName",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "pointName",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "statusValue",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "reasonForChange",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "manager",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "isValidUser",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "isSecondaryRemote",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "isSecondaryApproved",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "processSecondary",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "secondaryAuthenticatorName",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "actionName",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "componentHandle",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "requestTime",
                type = "BAbsTime",
                defaultValue = "BAbsTime.DEFAULT",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "pointOrd",
                type = "BOrd",
                defaultValue = "BOrd.DEFAULT",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "isProxyCall",
                type = "BBoolean",
                defaultValue = "BBoolean.make(false)",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "pointOrdProxy",
                type = "BOrd",
                defaultValue = "BOrd.DEFAULT",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "supPort",
                type = "BInteger",
                defaultValue = "BInteger.make(0)",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "ip",
                type = "BString",
                defaultValue = "BString.make(\"\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "canonicalName",
                type = "BString",
                defaultValue = "BString.make(\"\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "isPending",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "rejectedComments",
                type = "String",
                flags = Flags.READONLY,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secureSlotFacets",
                type = "BFacets",
                flags = Flags.HIDDEN,
                defaultValue = "BFacets.DEFAULT"
        ),
        @NiagaraProperty(
                name = "primaryComments",
                type = "String",
                flags = Flags.READONLY,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secondaryComments",
                type = "String",
                flags = Flags.READONLY,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "primaryPassword",
                type = "String",
                flags = Flags.READONLY | Flags.HIDDEN,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "secondaryPassword",
                type = "String",
                flags = Flags.READONLY | Flags.HIDDEN,
                defaultValue = ""
        ),
        @NiagaraProperty(
                name = "connected",
                type = "BBoolean",
                flags = Flags.READONLY | Flags.HIDDEN,
                defaultValue = "BBoolean.TRUE"
        )
})

public final class BSecureActiveInactive
        extends BComponent
{

//region Newvalue property
public static final Property newValue = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
// The field default BBoolean.make("false").getBoolean() is the primitive false, so a new component
// reports false here until a setter runs.
public boolean getNewValue() { return getBoolean(newValue); }
// Like every setter in this class, this passes a null Context, so the write is a programmatic
// change; the READONLY flag limits editing by users, not these calls.
public void setNewValue(boolean v) { setBoolean(newValue, v, null); }
//endregion

//region oldValue property
public static final Property oldValue = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
// Pairs with newValue to describe one transition, for example old false and new true for a switch
// into the true state.
public boolean getOldValue() { return getBoolean(oldValue); }
public void setOldValue(boolean v) { setBoolean(oldValue, v, null); }
//endregion

//region userName property
public static final Property userName = newProperty(Flags.READONLY, "", null);
// Stored as a plain Java string; an unset name reads back as the field's default.
public String getUserName() { return getString(userName); }
public void setUserName(String v) { setString(userName, v, null); }
//endregion

//region pointName property
public static final Property pointName = newProperty(Flags.READONLY, "", null);
public String getPointName() { return getString(pointName); }
public void setPointName(String v) { setString(pointName, v, null); }
//endregion

//region statusValue property
public static final Property statusValue = newProperty(Flags.READONLY, "", null);
// This is free text rather than a boolean, unlike the two state slots, so any wording of the
// status passes through unchecked.
public String getStatusValue() { return getString(statusValue); }
public void setStatusValue(String v) { setString(statusValue, v, null); }
//endregion

//region reasonForChange property
public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);
// Holds the user's free-text reason exactly as it was set; this class does not check its length or
// content.
public String getReasonForChange() { return getString(reasonForChange); }
public void setReasonForChange(String v) { setString(reasonForChange, v, null); }
//endregion

//region manager property
public static final Property manager = newProperty(Flags.READONLY, "", null);
// Kept separately from userName, so the record can hold two different people for the same change.
public String getManager() { return getString(manager); }
public void setManager(String v) { setString(manager, v, null); }
//endregion

//region isValidUser property
public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
// Starts false, so any reader sees an unvalidated user until some caller stores true.
public boolean getIsValidUser() { return getBoolean(isValidUser); }
public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }
//endregion

//region isSecondaryRemote property
public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);
// Together with isSecondaryApproved and processSecondary, this forms three independent booleans
// that all start false; this class does not enforce any combination of them.
public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }
public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }
//endregion

//region isSecondaryApproved property
public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);
public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }
public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }
//endregion

//region processSecondary property
public static final Property processSecondary = newProperty(Flags.READONLY, false, null);
public boolean getProcessSecondary() { return getBoolean(processSecondary); }
public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }
//endregion

//region secondaryAuthenticatorName property
public static final Property secondaryAuthenticatorName = newProperty(Flags.READONLY, "", null);
// An empty name is the default, so a reader cannot tell from this slot alone whether a secondary
// authenticator was ever assigned.
public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }
public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }
//endregion

//region actionName property
public static final Property actionName = newProperty(Flags.READONLY, "", null);
public String getActionName() { return getString(actionName); }
public void setActionName(String v) { setString(actionName, v, null); }
//endregion

//region componentHandle property
public static final Property componentHandle = newProperty(Flags.READONLY, "", null);
// Kept as a string handle rather than an ord, while the point itself is recorded in pointOrd
// below.
public String getComponentHandle() { return getString(componentHandle); }
public void setComponentHandle(String v) { setString(componentHandle, v, null); }
//endregion

//region requestTime property
public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }
public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }
//endregion

//region pointOrd property
public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);
// Cast back from the generic get; the slot holds BOrd.DEFAULT until it is set.
public BOrd getPointOrd() { return (BOrd)get(pointOrd); }
public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
//endregion

//region isProxyCall property
public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);
// Read and written as a primitive boolean through getBoolean, starting false.
public boolean getIsProxyCall() { return getBoolean(isProxyCall); }
public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }
//endregion

//region pointOrdProxy property
public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);
// A second ord slot alongside pointOrd, with the same cast and the same default, so both can be
// recorded for one change.
public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }
public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }
//endregion

//region supPort property
public static final Property supPort = newProperty(Flags.READONLY, BInteger.make(0).getInt(), null);
// Read and written as a primitive int; the field default BInteger.make(0).getInt() is 0, so an
// unset port reads as 0.
public int getSupPort() { return getInt(supPort); }
public void setSupPort(int v) { setInt(supPort, v, null); }
//endregion

//region ip property
public static final Property ip = newProperty(Flags.READONLY, BString.make(""), null);
// The default is built as a BString, while the accessors work on plain Java strings through
// getString and setString.
public String getIp() { return getString(ip); }
public void setIp(String v) { setString(ip, v, null); }
//endregion

//region canonicalName property
public static final Property canonicalName = newProperty(Flags.READONLY, "", null);
// Stored independently of pointOrd, so this class does not keep the two consistent when either one
// changes.
public String getCanonicalName() { return getString(canonicalName); }
public void setCanonicalName(String v) { setString(canonicalName, v, null); }
//endregion

//region isPending property
public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
// Starts false like the other boolean status slots, and only a setter call changes it.
public boolean getIsPending() { return getBoolean(isPending); }
public void setIsPending(boolean v) { setBoolean(isPending, v, null); }
//endregion

//region rejectedComments property
public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);
// Kept apart from primaryComments and secondaryComments, so a rejection note does not overwrite
// the comments entered at either level.
public String getRejectedComments() { return getString(rejectedComments); }
public void setRejectedComments(String v) { setString(rejectedComments, v, null); }
//endregion

//region secureSlotFacets property
public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);
// This is the only slot flagged HIDDEN without READONLY, so it stays out of ordinary views but is
// not locked against user edits; the cast restores BFacets from the generic get.
public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }
public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }
//endregion

//region primaryComments property
public static final Property primaryComments = newProperty(Flags.READONLY, "", null);
// Holds the first-level comments, while secondaryComments below holds the second level, so each
// level's text survives alongside the other.
public String getPrimaryComments() { return getString(primaryComments); }
public void setPrimaryComments(String v) { setString(primaryComments, v, null); }
//endregion

//region secondaryComments property
public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);
public String getSecondaryComments() { return getString(secondaryComments); }
public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }
//endregion

//region primaryPassword property
public static final Property primaryPassword = newProperty(Flags.READONLY|Flags.HIDDEN, "", null);
// Flagged HIDDEN as well as READONLY, so the stored text stays out of ordinary property views; the
// value itself is kept as a plain String slot.
public String getPrimaryPassword() { return getString(primaryPassword); }
public void setPrimaryPassword(String v) { setString(primaryPassword, v, null); }
//endregion

//region secondaryPassword property
public static final Property secondaryPassword = newProperty(Flags.READONLY|Flags.HIDDEN, "", null);
// Same flags and storage as primaryPassword, but for the second level of authentication.
public String getSecondaryPassword() { return getString(secondaryPassword); }
public void setSecondaryPassword(String v) { setString(secondaryPassword, v, null); }
//endregion

//region connected property
public static final Property connected = newProperty(Flags.READONLY|Flags.HIDDEN, BBoolean.TRUE.getBoolean(), null);
// Unlike every other boolean here it starts true, from BBoolean.TRUE.getBoolean(), and it is both
// hidden and read only.
public boolean getConnected() { return getBoolean(connected); }
public void setConnected(boolean v) { setBoolean(connected, v, null); }
//endregion

//region Type
@Override
public Type getType() { return TYPE; }
// Loaded once when the class initialises; getType above returns this shared instance for every
// component of this class.
public static final Type TYPE = Sys.loadType(BSecureActiveInactive.class);
//endregion

/**
 * Override the getAgent so that the Secure FE cannot be accessed if this point is under
 * a BSecondaryRemoteAuthentication component
 */

    @Override
    public final AgentList getAgents(Context cx)
    {
        // Starts from the views that the base class offers for this component and context; they
        // are returned unchanged unless the parent test below passes.
        AgentList list = super.getAgents(cx);

        // Only the direct parent is tested, so a component nested deeper below a
        // BSecondaryRemoteAuthentication keeps all of its views.
        if (
                this.getParent() != null &&
                        this.getParent() instanceof BSecondaryRemoteAuthentication)
        {
            // Drops any agent whose type spec exactly matches either the secure field-editor or
            // the secured editor spec, and keeps every other agent. If either view type is renamed
            // in its module, these literal strings must change with it or the view stops being
            // filtered.
            return list.filter(x -> (
                    !BTypeSpec.make("electronicSignature:SecureActiveInactiveFE").equals(x.getAgentType().getTypeSpec()) &&
                            !BTypeSpec.make("electronicSignature:SecuredActiveInactiveEditor").equals(x.getAgentType().getTypeSpec())));
        }

        // Reached when the parent is null or of any other type, and returns the base list as it
        // came.
        return list;
    }

    // Called when the component starts in a running station; it chains to BComponent before doing
    // its own work.
    @Override
    public void started() throws Exception {

        // Base start-up runs first; after it, the helper works on dynamic slots, which the flags
        // on the frozen fields above do not reach.
        super.started();

        /*
            Mark the dynamic properties as read only
         */
        Helper.setDynamicPropertiesReadOnly(this);
    }

}
