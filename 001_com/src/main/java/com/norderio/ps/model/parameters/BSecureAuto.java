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
 * Secured component whose before and after values are kept as text, unlike BSecureActiveInactive,
 * which keeps them as booleans. It adds a single password slot alongside primaryPassword and
 * secondaryPassword. Agent filtering and start-up handling work the same way as in that class,
 * only with different agent type names.
 */
@NiagaraType
@NiagaraProperties({
        // Each entry here pairs with a Property field of the same name below, and the two must
        // agree on type, default and flags. pointOrdProxy is the one entry declared with no flags
        // at all.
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
                name = "oldValue",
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
                name = "password",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "newValue",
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
                defaultValue = "BOrd.DEFAULT"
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
public final class BSecureAuto extends BComponent
{
    //region USER_NAME property
    /*
     User name of the user that performed modification of this point
     */
    public static final Property userName = newProperty(Flags.READONLY, "", null);

    // Setters throughout pass a null context, which is a program write that READONLY does not
    // block. The flag only stops edits made by users.
    public String getUserName() { return getString(userName); }

    public void setUserName(String v) { setString(userName, v, null); }
    //endregion

    //region POINT_NAME_PROPERTY
    /*
      Name of the point that is being modified
     */
    public static final Property pointName = newProperty(Flags.READONLY, "", null);

    public String getPointName() { return getString(pointName); }

    public void setPointName(String v) { setString(pointName, v, null); }
    //endregion

    //region STATUS_VAL property
    /*
     Status of the record
     */
    public static final Property statusValue = newProperty(Flags.READONLY, "",  null);

    public String getStatusValue() { return getString(statusValue); }

    public void setStatusValue(String v) { setString(statusValue, v, null); }
    //endregion

    //region REASON_FOR_CHANGE property
    //Reason for change entered by the user; free text
    public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);
    public String getReasonForChange() { return getString(reasonForChange); }
    public void setReasonForChange(String v) { setString(reasonForChange, v, null); }
    //endregion

    //region Old Value Property
    /*
     oldValue pointer to save old value of component before update
     */
    public static final Property oldValue = newProperty(Flags.READONLY, "",  null);

    // Both oldValue and newValue are Strings defaulting to empty. An untouched instance therefore
    // reads the same as a change whose before and after text were both empty.
    public String getOldValue() { return getString(oldValue); }

    public void setOldValue(String v) { setString(oldValue, v, null); }
    //endregion

    //region manager property
    /*
     Full name of the user having manager profile
     */
    public static final Property manager = newProperty(Flags.READONLY, "",  null);

    public String getManager() { return getString(manager); }

    public void setManager(String v) { setString(manager, v, null); }
    //endregion

    //region PASSWORD_PROPERTY property
    /*
      password property to store password entered by user
     */
    public static final Property password = newProperty(Flags.READONLY | Flags.HIDDEN, "",  null);

    // This is a third password slot besides primaryPassword and secondaryPassword. Like them, it
    // is HIDDEN as well as READONLY, so it stays out of the default property sheet.
    public String getPassword() { return getString(password); }

    public void setPassword(String v) { setString(password, v, null); }
    //endregion

    //region NEW_VALUE property
    /*
    new value pointer to write status name of current component
     */
    public static final Property newValue = newProperty(Flags.READONLY, "",  null);

    public String getNewValue() { return getString(newValue); }

    public void setNewValue(String v) { setString(newValue, v, null); }
    //endregion

    //region VALID_USER property
    /*
    whether the user is valid, false by default
     */
    public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(),  null);

    // Declared as BBoolean in the annotation, but held and read as a primitive boolean, defaulting
    // to false.
    public boolean getIsValidUser() { return getBoolean(isValidUser); }

    public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }
    //endregion

    //region SECONDARY_REMOTE property
    /*
    property to show current user is secondary remote or not.
     */
    public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false,  null);

    // From here through processSecondary these are plain boolean slots, all starting false.
    public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }

    public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }
    //endregion

    //region isSecondaryApproved
    /*
      whether the secondary authentication has been approved
     */
    public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false,  null);

    public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }

    public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }
    //endregion

    //region processSecondary
    /**
     * this slot sets the flag for secondary approval to process
     * */
    public static final Property processSecondary = newProperty(Flags.READONLY, false,  null);

    public boolean getProcessSecondary() { return getBoolean(processSecondary); }
    public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }
    //endregion


    //region secondaryAuthenticatorName
    /*
    Name of the secondary authenticator
     */
    public static final Property secondaryAuthenticatorName = newProperty(Flags.READONLY, "",  null);

    public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }

    public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }
    //endregion

    //region actionName
    /*
    Name of action being performed
     */
    public static final Property actionName = newProperty(Flags.READONLY, "",  null);

    public String getActionName() { return getString(actionName); }

    public void setActionName(String v) { setString(actionName, v, null); }
    //endregion

    //region componentHandle property
    /*
    Name of the parent component handle of the security point
     */
    public static final Property componentHandle = newProperty(Flags.READONLY, "",  null);

    public String getComponentHandle() { return getString(componentHandle); }

    public void setComponentHandle(String v) { setString(componentHandle, v, null); }
    //endregion

    //region requestTime property
    /*
    Time of the request
     */
    public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

    // Holds BAbsTime.DEFAULT until a time is written.
    public BAbsTime getRequestTime() { return (BAbsTime) get(requestTime); }

    public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }
    //endregion

    //region pointOrd property
    /*
    This is to store the ord of the point performing actions
     */
    public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

    public BOrd getPointOrd() { return (BOrd) get(pointOrd); }

    public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
    //endregion

    //region isProxyCall property
    /*
    A flag used to set if the current point call is coming from proxy point
     */
    public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

    public boolean getIsProxyCall() { return getBoolean(isProxyCall); }

    public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }
    //endregion

    //region pointOrdProxy property
    /*
    This is to store the actual point that gets changes when performing actions
     */
    public static final Property pointOrdProxy = newProperty(0, BOrd.DEFAULT, null);

    // Created with flags 0 rather than READONLY, so unlike pointOrd and the other data slots, a
    // user can edit this one.
    public BOrd getPointOrdProxy() { return (BOrd) get(pointOrdProxy); }

    public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }
    //endregion

    //region supPort Property
    //Use to store management port
    public static final Property supPort = newProperty(Flags.READONLY, BInteger.make(0).getInt(), null);

    // Declared as BInteger in the annotation but stored as a primitive int, defaulting to 0.
    public int getSupPort() { return getInt(supPort); }

    public void setSupPort(int v) { setInt(supPort, v, null); }
    //endregion

    //region ip property
    /*
    This is to store the remote IP address
     */
    public static final Property ip = newProperty(Flags.READONLY, BString.make(""), null);

    // Declared as BString in the annotation but read and written through plain String accessors.
    public String getIp() { return getString(ip); }

    public void setIp(String v) { setString(ip, v, null); }
    //endregion

    //region CANONICAL-NAME property
    /*
    This is to store the canonical name of pointOrd
     */
    public static final Property canonicalName = newProperty(Flags.READONLY, "", null);

    public String getCanonicalName() { return getString(canonicalName); }

    public void setCanonicalName(String v) { setString(canonicalName, v, null); }
    //endregion

    //region isPending property
    /*
    Whether the change is pending
     */
    public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

    public boolean getIsPending() { return getBoolean(isPending); }

    public void setIsPending(boolean v) { setBoolean(isPending, v, null); }
    //endregion

    //region rejectedComments Property
    //Use to store rejected comments in case of rejection of secondary authentication
    public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);

    public String getRejectedComments() { return getString(rejectedComments); }

    public void setRejectedComments(String v) { setString(rejectedComments, v, null); }
    //endregion

    //region secureSlotFacets property
    public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);
    // HIDDEN only, not READONLY, so it carries no write protection against user edits.
    public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }
    public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }
    //endregion

    //region primaryComments Property
    //Use to store the comments the user entered for first level of authentication
    public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

    public String getPrimaryComments() { return getString(primaryComments); }

    public void setPrimaryComments(String v) { setString(primaryComments, v, null); }
    //endregion

    //region secondaryComments Property
    //Use to store the comments the user entered for second level of authentication
    public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

    public String getSecondaryComments() { return getString(secondaryComments); }

    public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }
    //endregion

    //region primaryPassword prop

    /**
     * Password entered for the first level of authentication
     * */
    public static final Property primaryPassword = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

    // primaryPassword and secondaryPassword are HIDDEN as well as READONLY, matching the single
    // password slot above.
    public String getPrimaryPassword() { return getString(primaryPassword); }

    public void setPrimaryPassword(String v) { setString(primaryPassword, v, null); }
    //endregion

    //region Secondary Password Property
    public static final Property secondaryPassword = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

    public String getSecondaryPassword() { return getString(secondaryPassword); }

    public void setSecondaryPassword(String v) { setString(secondaryPassword, v, null); }
    //endregion

    //region Connected Property
    public static final Property connected = newProperty(Flags.READONLY | Flags.HIDDEN, BBoolean.TRUE.getBoolean(), null);
    // Defaults to true, the only boolean slot in this component that starts true.
    public boolean getConnected() { return getBoolean(connected); }
    public void setConnected(boolean v) { setBoolean(connected, v, null); }
    //endregion

    //region Type
    @Override
    public Type getType() { return TYPE; }
    // Declared after every Property field. Static initializers run in source order, so all slot
    // fields are already assigned when Sys.loadType reflects over the class.
    public static final Type TYPE = Sys.loadType(BSecureAuto.class);
    //endregion

    /**
     * Override the getAgent so that the Secure FE cannot be accessed if this point is under
     * a BSecondaryRemoteAuthentication component
     */

    @Override
    public final AgentList getAgents(Context cx)
    {
        // The base list holds every agent registered for this type. It is returned unchanged
        // unless the parent check below matches.
        AgentList list = super.getAgents(cx);

        // A component with no parent, or with a parent of any other type, keeps every agent.
        if (
                this.getParent() != null &&
                        this.getParent() instanceof BSecondaryRemoteAuthentication)
        {
            // Removes exactly two agents, matched by the full "module:type" spec of each agent's
            // type. Renaming either view type or its module means it is no longer removed. Any
            // other agent, including ones added to the module later, stays visible under that
            // parent.
            return list.filter(
                    x -> (
                            !BTypeSpec.make("electronicSignature:SecureAutoFE").equals(x.getAgentType().getTypeSpec()) &&
                            !BTypeSpec.make("electronicSignature:SecuredAutoEditor").equals(x.getAgentType().getTypeSpec())
                    )
            );
        }


        // This is the same list the base class returned; nothing is copied or filtered on this
        // path.
        return list;
    }

    // Runs every time the component starts, not only when it is first created.
    @Override
    public void started() throws Exception {

        // Base start-up completes first, before any slot flags are changed. Frozen slots already
        // carry their flags from the declarations above. Slots added at run time have no
        // declaration and are handled by the call below.
        super.started();

        /*
            Mark the dynamic properties as read only
         */
        Helper.setDynamicPropertiesReadOnly(this);
    }
}
