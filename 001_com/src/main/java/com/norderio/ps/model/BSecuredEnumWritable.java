/*
 * A Niagara enum writable point whose value can be changed only through signed actions. The plain
 * set, override, auto, emergency override and emergency auto handlers log a failed attempt and
 * throw. The five set, override and auto WithAuthentication handlers instead check the license and
 * submit a task to Helper; that task verifies the credentials carried in the parameter, applies
 * the change through the base class and appends a trend record of who changed what. A request that
 * needs remote secondary approval is first queued through Helper.addRemoteRequest and recorded as
 * queued; a later call with processSecondary set applies it if approved and reports back through
 * Helper.processRemoteRequest. Timed level-8 overrides schedule an autoWithAuthentication call
 * that releases them, and license state comes from registering the point at steady state.
 */
package com.norderio.ps.model;

import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BSecureUserMixIn;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.norderio.ps.model.parameters.BSecureEnumOverride;
import com.norderio.ps.model.parameters.BSecureFacet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.control.BEnumWritable;
import javax.baja.control.util.BEnumOverride;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BSecuredEnumWritable is a secured version of the BEnumWritable. This secured
 * point implements the SecurePoint interface.
 */
@NiagaraType
@NiagaraProperties({
          
        // Properties filled in at run time: loginUserName and secondaryManagerRoles are rewritten
        // by getPermissions from the calling user, ipJace and portJace by atSteadyState from the
        // dashboard configuration, and isLicensed and withinCountRange mirror the registration
        // result so that isLicensedObject can still answer while the point is not running.
        @NiagaraProperty(
                name = "secureLinkDisplayName",
                type = "String",
                defaultValue = "",
                flags = 4
        ),
        @NiagaraProperty(
                name = "loginUserName",
                type = "String",
                defaultValue = "",
                flags = 4
        ),
        @NiagaraProperty(
                name = "secondaryManagerRoles",
                type = "String",
                defaultValue = "",
                flags = 4
        ),
        @NiagaraProperty(
                name = "portJace",
                type = "String",
                defaultValue = "",
                flags = 4
        ),
        @NiagaraProperty(
                name = "ipJace",
                type = "String",
                defaultValue = "",
                flags = 4
        ),
        @NiagaraProperty(
                name = "isLicensed",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "withinCountRange",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        )
})


@NiagaraActions({
    // The five WithAuthentication actions take parameters built by getActionParameterDefault and
    // stand in for the base set, emergencyOverride, emergencyAuto, auto and override actions,
    // which this class refuses. logFailCase writes a failure record. The remaining actions return
    // users, reasons, details or the customer name to a client, and call passes its string to
    // Helper.callActionHandler.
    @NiagaraAction(
            name = "setWithAuthentication",
            parameterType = "BSecureEnum",
            defaultValue = "new BSecureEnum()",
            flags = 256
    ),
    @NiagaraAction(
            name = "emergencyOverrideWithAuthentication",
            parameterType = "BSecureEnum",
            defaultValue = "new BSecureEnum()"
    ),
    @NiagaraAction(
            name = "emergencyAutoWithAuthentication",
            parameterType = "BSecureAuto",
            defaultValue = "new BSecureAuto()"
    ),
    @NiagaraAction(
            name = "autoWithAuthentication",
            parameterType = "BSecureAuto",
            defaultValue = "new BSecureAuto()",
            flags = 256
    ),
    @NiagaraAction(
            name = "overrideWithAuthentication",
            parameterType = "BSecureEnumOverride",
            defaultValue = "new BSecureEnumOverride()",
            flags = 256
    ),
    @NiagaraAction(
            name = "logFailCase",
            parameterType = "BString",
            defaultValue = "BString.make(\"\")"
    ),
    @NiagaraAction(
	    name = "changeFacetsWithAuthentication",
	    parameterType = "BSecureFacet",
	    defaultValue = "new BSecureFacet()"
    ),
    @NiagaraAction(
            name = "authenticateUser",
            parameterType = "BString",
            defaultValue = "BString.make(\"\")",
            returnType = "BComponent",
            flags = 4
    ),
    @NiagaraAction(
            name = "getSecondaryUsers",
            parameterType = "BString",
            defaultValue = "BString.make(\"\")",
            returnType = "BComponent",
            flags = 4
    ),
    @NiagaraAction(
            name = "getReasonList",
            returnType = "BString",
            flags = 4
    ),
    @NiagaraAction(
            name = "getCustomerName",
            returnType = "BString",
            flags = 4
    ),
    @NiagaraAction(
            name = "getSecondaryUserDetails",
            parameterType = "BString",
            defaultValue = "BString.make(\"\")",
            returnType = "BComponent",
            flags = 4
    ),
    @NiagaraAction(
            name = "call",
            parameterType = "BString",
            defaultValue = "BString.make(\"\")",
            returnType = "BComponent",
            flags = 2304
    ) 
})

public final class BSecuredEnumWritable
        extends BEnumWritable
        implements SecurePoint {

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "secureLinkDisplayName"

    /**
     * Slot for the {@code secureLinkDisplayName} property.
     * @see #getSecureLinkDisplayName
     * @see #setSecureLinkDisplayName
     */
    public static final Property secureLinkDisplayName = newProperty(4, "", null);

    /**
     * Get the {@code secureLinkDisplayName} property.
     * @see #secureLinkDisplayName
     */
    public String getSecureLinkDisplayName() { 
        return getString(secureLinkDisplayName);
    }

    /**
     * Set the {@code secureLinkDisplayName} property.
     * @see #secureLinkDisplayName
     */
    public void setSecureLinkDisplayName(String v) {
        setString(secureLinkDisplayName, v, null);
    }

    //endregion Property "secureLinkDisplayName"

    //region Property "loginUserName"

    /**
     * Slot for the {@code loginUserName} property.
     * @see #getLoginUserName
     * @see #setLoginUserName
     */
    public static final Property loginUserName = newProperty(4, "", null);

    /**
     * Get the {@code loginUserName} property.
     * @see #loginUserName
     */
    public String getLoginUserName() { 
        return getString(loginUserName);
    }

    /**
     * Set the {@code loginUserName} property.
     * @see #loginUserName
     */
    public void setLoginUserName(String v) {
        // Called from getPermissions each time a context with a user asks for permissions, so the
        // value follows the most recent caller rather than a fixed owner.
        setString(loginUserName, v, null);
    }

    //endregion Property "loginUserName"

    //region Property "secondaryManagerRoles"

    /**
     * Slot for the {@code secondaryManagerRoles} property.
     * @see #getSecondaryManagerRoles
     * @see #setSecondaryManagerRoles
     */
    public static final Property secondaryManagerRoles = newProperty(4, "", null);

    /**
     * Get the {@code secondaryManagerRoles} property.
     * @see #secondaryManagerRoles
     */
    public String getSecondaryManagerRoles() { 
        return getString(secondaryManagerRoles);
    }

    /**
     * Set the {@code secondaryManagerRoles} property.
     * @see #secondaryManagerRoles
     */
    public void setSecondaryManagerRoles(String v) {
        // Receives the level-2 authenticator role taken from the caller's BSecureUserMixIn in
        // getPermissions.
        setString(secondaryManagerRoles, v, null);
    }

    //endregion Property "secondaryManagerRoles"

    //region Property "portJace"

    /**
     * Slot for the {@code portJace} property.
     * @see #getPortJace
     * @see #setPortJace
     */
    public static final Property portJace = newProperty(4, "", null);

    /**
     * Get the {@code portJace} property.
     * @see #portJace
     */
    public String getPortJace() { 
        return getString(portJace);
    }

    /**
     * Set the {@code portJace} property.
     * @see #portJace
     */
    public void setPortJace(String v) {
        // Written at steady state from BSecuredDashboardConfiguration.getFoxsPort, and only while
        // the point is running.
        setString(portJace, v, null);
    }

    //endregion Property "portJace"

    //region Property "ipJace"

    /**
     * Slot for the {@code ipJace} property.
     * @see #getIpJace
     * @see #setIpJace
     */
    public static final Property ipJace = newProperty(4, "", null);

    /**
     * Get the {@code ipJace} property.
     * @see #ipJace
     */
    public String getIpJace() { 
        return getString(ipJace);
    }

    /**
     * Set the {@code ipJace} property.
     * @see #ipJace
     */
    public void setIpJace(String v) {
        // Written at steady state from BSecuredDashboardConfiguration.getIpAddress, and only while
        // the point is running.
        setString(ipJace, v, null);
    }

    //endregion Property "ipJace"

    //region Property "isLicensed"

    /**
     * Slot for the {@code isLicensed} property.
     * @see #getIsLicensed
     * @see #setIsLicensed
     */
    public static final Property isLicensed = newProperty(1, false, null);

    /**
     * Get the {@code isLicensed} property.
     * @see #isLicensed
     */
    public boolean getIsLicensed() { return getBoolean(isLicensed); }

    /**
     * Set the {@code isLicensed} property.
     * @see #isLicensed
     */
    public void setIsLicensed(boolean v) { setBoolean(isLicensed, v, null); }

    //endregion Property "isLicensed"

    //region Property "withinCountRange"

    /**
     * Slot for the {@code withinCountRange} property.
     * @see #getWithinCountRange
     * @see #setWithinCountRange
     */
    public static final Property withinCountRange = newProperty(1, false, null);

    /**
     * Get the {@code withinCountRange} property.
     * @see #withinCountRange
     */
    public boolean getWithinCountRange() { return getBoolean(withinCountRange); }

    /**
     * Set the {@code withinCountRange} property.
     * @see #withinCountRange
     */
    public void setWithinCountRange(boolean v) { setBoolean(withinCountRange, v, null); }

    //endregion Property "withinCountRange"

    //region Action "setWithAuthentication"

    /**
     * Slot for the {@code setWithAuthentication} action.
     * @see #setWithAuthentication(BSecureEnum val)
     */
    public static final Action setWithAuthentication = newAction(256, new BSecureEnum(), null);

    /**
     * Invoke the {@code setWithAuthentication} action.
     * @see #setWithAuthentication
     */
    public void setWithAuthentication(BSecureEnum val) { invoke(setWithAuthentication, val, null); }

    //endregion Action "setWithAuthentication"

    //region Action "emergencyOverrideWithAuthentication"

    /**
     * Slot for the {@code emergencyOverrideWithAuthentication} action.
     * @see #emergencyOverrideWithAuthentication(BSecureEnum val)
     */
    public static final Action emergencyOverrideWithAuthentication = newAction(0, new BSecureEnum(), null);

    /**
     * Invoke the {@code emergencyOverrideWithAuthentication} action.
     * @see #emergencyOverrideWithAuthentication
     */
    public void emergencyOverrideWithAuthentication(BSecureEnum val) { invoke(emergencyOverrideWithAuthentication, val, null); }

    //endregion Action "emergencyOverrideWithAuthentication"

    //region Action "emergencyAutoWithAuthentication"

    /**
     * Slot for the {@code emergencyAutoWithAuthentication} action.
     * @see #emergencyAutoWithAuthentication(BSecureAuto val)
     */
    public static final Action emergencyAutoWithAuthentication = newAction(0, new BSecureAuto(), null);

    /**
     * Invoke the {@code emergencyAutoWithAuthentication} action.
     * @see #emergencyAutoWithAuthentication
     */
    public void emergencyAutoWithAuthentication(BSecureAuto val) { invoke(emergencyAutoWithAuthentication, val, null); }

    //endregion Action "emergencyAutoWithAuthentication"

    //region Action "autoWithAuthentication"

    /**
     * Slot for the {@code autoWithAuthentication} action.
     * @see #autoWithAuthentication(BSecureAuto val)
     */
    public static final Action autoWithAuthentication = newAction(256, new BSecureAuto(), null);

    /**
     * Invoke the {@code autoWithAuthentication} action.
     * @see #autoWithAuthentication
     */
    public void autoWithAuthentication(BSecureAuto val) { invoke(autoWithAuthentication, val, null); }

    //endregion Action "autoWithAuthentication"

    //region Action "overrideWithAuthentication"

    /**
     * Slot for the {@code overrideWithAuthentication} action.
     * @see #overrideWithAuthentication(BSecureEnumOverride val)
     */
    public static final Action overrideWithAuthentication = newAction(256, new BSecureEnumOverride(), null);

    /**
     * Invoke the {@code overrideWithAuthentication} action.
     * @see #overrideWithAuthentication
     */
    public void overrideWithAuthentication(BSecureEnumOverride val) { invoke(overrideWithAuthentication, val, null); }

    //endregion Action "overrideWithAuthentication"

    //region Action "logFailCase"

    /**
     * Slot for the {@code logFailCase} action.
     * @see #logFailCase(BString arg)
     */
    public static final Action logFailCase = newAction(0, BString.make(""), null);

    /**
     * Invoke the {@code logFailCase} action.
     * @see #logFailCase
     */
    public void logFailCase(BString arg) { invoke(logFailCase, arg, null); }

    //endregion Action "logFailCase"

    //region Action "changeFacetsWithAuthentication"

    /**
     * Slot for the {@code changeFacetsWithAuthentication} action.
     * @see #changeFacetsWithAuthentication(BSecureFacet val)
     */
    public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(), null);

    /**
     * Invoke the {@code changeFacetsWithAuthentication} action.
     * @see #changeFacetsWithAuthentication
     */
    public void changeFacetsWithAuthentication(BSecureFacet val) { invoke(changeFacetsWithAuthentication, val, null); }

    //endregion Action "changeFacetsWithAuthentication"

    //region Action "authenticateUser"

    /**
     * Slot for the {@code authenticateUser} action.
     * @see #authenticateUser(BString val)
     */
    public static final Action authenticateUser = newAction(4, BString.make(""), null);

    /**
     * Invoke the {@code authenticateUser} action.
     * @see #authenticateUser
     */
    public BComponent authenticateUser(BString val) { return (BComponent)invoke(authenticateUser, val, null); }

    //endregion Action "authenticateUser"

    //region Action "getSecondaryUsers"

    /**
     * Slot for the {@code getSecondaryUsers} action.
     * @see #getSecondaryUsers(BString val)
     */
    public static final Action getSecondaryUsers = newAction(4, BString.make(""), null);

    /**
     * Invoke the {@code getSecondaryUsers} action.
     * @see #getSecondaryUsers
     */
    public BComponent getSecondaryUsers(BString val) { return (BComponent)invoke(getSecondaryUsers, val, null); }

    //endregion Action "getSecondaryUsers"

    //region Action "getReasonList"

    /**
     * Slot for the {@code getReasonList} action.
     * @see #getReasonList()
     */
    public static final Action getReasonList = newAction(4, null);

    /**
     * Invoke the {@code getReasonList} action.
     * @see #getReasonList
     */
    public BString getReasonList() { return (BString)invoke(getReasonList, null, null); }

    //endregion Action "getReasonList"

    //region Action "getCustomerName"

    /**
     * Slot for the {@code getCustomerName} action.
     * @see #getCustomerName()
     */
    public static final Action getCustomerName = newAction(4, null);

    /**
     * Invoke the {@code getCustomerName} action.
     * @see #getCustomerName
     */
    public BString getCustomerName() { return (BString)invoke(getCustomerName, null, null); }

    //endregion Action "getCustomerName"

    //region Action "getSecondaryUserDetails"

    /**
     * Slot for the {@code getSecondaryUserDetails} action.
     * @see #getSecondaryUserDetails(BString arg)
     */
    public static final Action getSecondaryUserDetails = newAction(4, BString.make(""), null);

    /**
     * Invoke the {@code getSecondaryUserDetails} action.
     * @see #getSecondaryUserDetails
     */
    public BComponent getSecondaryUserDetails(BString arg) { return (BComponent)invoke(getSecondaryUserDetails, arg, null); }

    //endregion Action "getSecondaryUserDetails"

    //region Action "call"

    /**
     * Slot for the {@code call} action.
     * @see #call(BString val)
     */
    public static final Action call = newAction(2304, BString.make(""), null);

    /**
     * Invoke the {@code call} action.
     * @see #call
     */
    public BComponent call(BString val) { return (BComponent)invoke(call, val, null); }

    //endregion Action "call"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredEnumWritable.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    

    
    Clock.Ticket overrideTimer;
    
    /**
     * Secure Action with authentication
     * @param val
     */
    private void setAction(BSecureEnum val) {
    	// This try guards only the license check and the submission. An unlicensed or over-count
    	// point throws from checkLicense, the exception is logged below, and the action caller
    	// returns normally with the value untouched.
    	try {
            // checkLicense reads the two fields set in atSteadyState. Both start false, so every
            // signed set is refused with FeatureNotLicensedException until a running point has
            // registered.
            checkLicense();
            
            // Logs the four flags that steer the branches below. val is dereferenced here, so a
            // null parameter ends in the outer catch before anything is submitted.
            log.finest("doSetWithAuthentication - getIsSecondaryRemote() [" + 
            	val.getIsSecondaryRemote()+ " ] - getProcessSecondary() [" + 
            	val.getProcessSecondary() + " ]" + "- getIsSecondaryApproved() [" + 
            	val.getIsSecondaryApproved() + " ] - ValidUser [" + 
            	val.getIsValidUser() + " ]");
            
            // Submit the action to the queue
            Helper.submitAction( () -> {
            	// Everything below runs inside the task handed to Helper.submitAction. Its
            	// exceptions are logged by the catch at the end of the lambda and never reach the
            	// action caller, so the action returns once the task has been submitted.
            	try {
                    // Credentials are verified first, and the flags on val are read only after
                    // this call returns, so the branch taken reflects val as it stands after
                    // verification. A failure thrown here skips both branches and is only logged.
                    Helper.verifyActionCredentials(val, this, setWithAuthentication.getName());                    
                    // The condition reduces to remote and not yet processed: the first pass of a
                    // request that waits for a secondary approver, so the value is only queued and
                    // recorded, never written. For example remote=true with processSecondary=false
                    // goes here, while remote=false, or processSecondary=true, goes to the else
                    // branch.
                    if(val.getIsSecondaryRemote() && (!val.getIsSecondaryRemote() || !val.getProcessSecondary())) {
                        // Same test as the outer one, so the queued path runs whenever the outer
                        // branch is taken.
                        if(val.getIsSecondaryRemote() && !val.getProcessSecondary()) {
                            log.finest("doSetWithAuthentication - Adding request for Remote authentication ");
                            
                            // Set the current value as old value.
                            if ((getFallback().getStatus().isNull())) {
                                // The fallback holds the value written by doSet, so its tag is
                                // stored on the request as the value being replaced. A null-status
                                // fallback is stored as the text Null instead.
                                val.setOldValue("Null");
                            } else {
            		    val.setOldValue(getFallback().getValue().getTag());
                            }
                            // The slot path and handle let a later approval pass locate this
                            // point; the same handle string keys Helper.addRemoteRequest here and
                            // Helper.processRemoteRequest when the request is completed.
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            
                            // The display tag is read before the null check and then replaced by a
                            // lower-case null for the trend record, unlike the capitalised Null
                            // stored on the request above.
                            String oldValueString = getFallback().getValue().getDisplayTag(null);
                            if ((getFallback().getStatus().isNull())) {
                                oldValueString = "null";
                            } 
                            // The queued record logs the fallback's current status as the old
                            // status and the requested choice with status ok as the new value.
                            // remoteAction is empty because no approval decision exists yet.
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            r.set(
                                    val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                    oldValueString, getSlotPathOrd().toString(),
                                    getFallback().getStatus().toString(), BAbsTime.make(Clock.millis()),
                                    val.getControlChoice().getValue().getDisplayTag(null),
                                    BStatus.ok, val.getPrimaryComments(), val.getSecondaryComments(), 
                                    action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())
                            );				
                            // Besides the queued request, this append is the only effect of the
                            // branch; the point's value stays as it was until a processing pass
                            // arrives.
                            Helper.appendFacetsHistory(r);
                        }
                    } else {
                        // This inner try marks val as rejected and pending on failure before
                        // rethrowing to the outer catch.
                        try {
                            // Snapshot of the fallback taken before any write, so the record's old
                            // value is unaffected by the doSet below; it is copied once more just
                            // before that write.
                            BStatusEnum oldValue = (BStatusEnum) getFallback().newCopy(true);
                            BStatusEnum newValue = null;
                            
                            // A processed but rejected remote request: newValue is built from the
                            // requested ordinal and range with status ok for the record only, and
                            // nothing is written. For example a choice with ordinal 2 in a
                            // three-state range yields a BStatusEnum holding ordinal 2 with status
                            // ok.
                            if (val.getIsSecondaryRemote() && (val.getProcessSecondary() && !val.getIsSecondaryApproved()) ) {
                                newValue = new BStatusEnum(
                                        BDynamicEnum.make(
                                                val.getControlChoice().getEnum().getOrdinal(), 
                                                val.getControlChoice().getEnum().getRange()
                                        ), 
                                        BStatus.ok
                                );
                            }
                            
                            // Only a valid user with either a local request or an approved remote
                            // one reaches the write. A valid user whose remote request was
                            // rejected keeps the newValue built above. An invalid user gets the
                            // requested choice recorded without any write.
                            if (val != null && val.getIsValidUser()) {
                                if ( (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved()) ) ) {
                                	oldValue = (BStatusEnum) getFallback().newCopy(true);
	                                // Calls BEnumWritable.doSet directly, which bypasses this
	                                // class's doSet override that would log a failed attempt and
	                                // throw. The ordinal and range are rebuilt into a fresh
	                                // BDynamicEnum from the choice.
	                                super.doSet(BDynamicEnum.make(
	                                		val.getControlChoice().getEnum().getOrdinal(),
	                                		val.getControlChoice().getEnum().getRange()
	                                ));
	                                //Wait Time before reading the value
	                                Thread.sleep(500);
	                                // The fallback copy taken after the pause supplies the
	                                // record's new value and status. The 500 ms pause also holds
	                                // the submitted task for that long.
	                                newValue = (BStatusEnum)getFallback().newCopy(true);                                        
                                }
                            } else {
            		    // Not a valid user: the requested choice, with whatever status it carries,
            		    // is logged as the new value while the point stays unchanged.
            		    newValue = val.getControlChoice();
                            }
                            
                            // Every path through the branches above leaves newValue set, so this
                            // toString and the getValue calls below never see null.
                            log.finest("doSetWithAuthentication - newValue {" + newValue.toString() + " }"); 
                            
                            // A null-status old value is recorded as the text null instead of its
                            // tag. Unlike the emergency and auto paths, the old status is recorded
                            // unchanged.
                            String oldValueString = String.valueOf(oldValue.getValue().getDisplayTag(null));
                            if (oldValue.getStatus() == BStatus.nullStatus) {
                                oldValueString = "null";
                            }
                            
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doSetWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }"); 
                            
                            // The action text is Invoked for local requests and Remote Action -
                            // Invoked for remote ones. remoteAction stays empty unless
                            // processSecondary is set, in which case it reads Approved or
                            // Rejected.
                            String action = val.getIsSecondaryRemote()? "Remote Action - Invoked" : "Invoked"; 
                            String remoteAction = (val.getProcessSecondary()) ? 
                            	(val.getIsSecondaryApproved()? "Approved" : "Rejected") 
                            	: "";

                            
                            // The fields are positional: user, reason, manager, old value text,
                            // point ord, old status, timestamp, new value text and status, both
                            // comment sets, the two action texts, then full names looked up for
                            // user and manager.
                            r.set(
                                val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                oldValueString, getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()),
                                newValue.getValue().getDisplayTag(null), newValue.getStatus(),  
                                val.getPrimaryComments(), val.getSecondaryComments(), 
                                action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())
                            );				
                            Helper.appendFacetsHistory(r);

                            // Remote requests are reported back under the point handle after the
                            // record is written, whether approved or rejected; local requests skip
                            // this.
                            if(val.getIsSecondaryRemote()) {
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            
                            log.log(Level.FINE,"Set With Authentication Successfully executed");
                        } catch (Exception ex1) {
                            // On any failure in the processing pass, val ends with approved false
                            // and pending true, whatever it held before, and the exception moves
                            // on to the outer catch.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE,"Exception in doSetWithAuthentication:", ex1);
                            throw ex1;
                        }
                    }
                } catch (Exception ex1) {
                    // Catches both the rethrown failure and failures from verifyActionCredentials,
                    // so a failure from the inner try is logged a second time here.
                    log.log(Level.SEVERE,"Exception in doSetWithAuthentication:", ex1);
                }
            });
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in doSetWithAuthentication:", ex);
    	}
    }
    
    /**
     * Emergency Override With Authentication
     * @param val
     */
    private void emergencyOverrideAction(BSecureEnum val) {
        // Same flow as setAction but aimed at priority level 1: old and new values are read from
        // in1, and every recorded overridden status carries the facet activeLevel=1.
        try {
            // The same license gate runs before submission; a refusal is logged by the final catch
            // and nothing is queued.
            checkLicense();	
            
            log.finest("doEmergencyOverrideWithAuthentication - getIsSecondaryRemote() [" + 
            	val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + 
            	val.getProcessSecondary() + " ]" + "- getIsSecondaryApproved() [" + 
            	val.getIsSecondaryApproved() + " ] - ValidUser [" + 
            	val.getIsValidUser() + " ]");
            
            // Submit the action to the queue
            Helper.submitAction( () -> {
            	try {
                    // Verify the action credentials
                    Helper.verifyActionCredentials(val, this, emergencyOverrideWithAuthentication.getName());
                    // Remote and not yet processed: the request is queued and recorded with the
                    // requested value, without writing in1.
                    if (val.getIsSecondaryRemote() && (!val.getIsSecondaryRemote() || !val.getProcessSecondary()) ) {
                        if (val.getIsSecondaryRemote() && !val.getProcessSecondary()) {
                            log.finest("doEmergencyOverrideWithAuthentication - Adding request for Remote authentication ");
                            
                            // Set the current value as old value.
                            if (getIn1().getStatus().isNull()) {
                                val.setOldValue("Null");
                            } else {
            		    // in1 is the level-1 input that an emergency override writes, so its tag
            		    // is stored as the value being replaced.
            		    val.setOldValue(getIn1().getValue().getTag());
                            }
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            
                            // Queued under the handle string that Helper.processRemoteRequest
                            // receives once the request has been processed.
                            Helper.addRemoteRequest(getHandle().toString(), val);
                           
                            String oldValueString = getIn1().getValue().getDisplayTag(null);
                            if (getIn1().getStatus().isNull()) {
                                oldValueString = "null";
                            }
                            
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            // The queued record shows the requested value with the overridden
                            // level-1 status it would carry, not the status ok used in the queued
                            // set record.
                            r.set(
                                  val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                  oldValueString, getSlotPathOrd().toString(),
                                  getIn1().getStatus().toString(), BAbsTime.make(Clock.millis()),
                                  val.getControlChoice().getValue().getDisplayTag(null), 
                                  BStatus.make(BStatus.OVERRIDDEN, 
                                  BFacets.make("activeLevel", 1)), val.getPrimaryComments(), 
                                  val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                          
                            );				
                            Helper.appendFacetsHistory(r);
                        }
                    } else {
                        try {
                            BStatusEnum oldValue = (BStatusEnum) getIn1().newCopy(true);
                            BStatusEnum newValue = null;
                            
                            // Rejected remote request: the requested value with an overridden
                            // level-1 status is kept for the record only.
                            if (val.getIsSecondaryRemote() && (val.getProcessSecondary() && !val.getIsSecondaryApproved()) ) {
                                newValue = new BStatusEnum(
                                	BDynamicEnum.make(
                                	val.getControlChoice().getEnum().getOrdinal(), 
                                	val.getControlChoice().getEnum().getRange()
                                ), 
                                BStatus.make(BStatus.OVERRIDDEN, 
                                BFacets.make("activeLevel", 1)));
                            }
                            
                            if (val != null && val.getIsValidUser()) {
                                if ( (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved()) ) ) {
                                    // Calls BEnumWritable.doEmergencyOverride directly, because
                                    // this class's own doEmergencyOverride refuses the call.
                                    super.doEmergencyOverride(BDynamicEnum.make(val.getControlChoice().getEnum().getOrdinal(), val.getControlChoice().getEnum().getRange()));
                                    //Wait Time before reading the value
                                    Thread.sleep(500);
                                    // The in1 copy is read after the pause and its status replaced
                                    // with overridden at level 1, so the record shows the level
                                    // written rather than in1's own status.
                                    newValue = (BStatusEnum)getIn1().newCopy(true);
                                    newValue.setStatus(BStatus.make(BStatus.OVERRIDDEN, BFacets.make("activeLevel", 1)));											
                                }
                            } else {
            		    newValue = val.getControlChoice();
                            }
                            log.finest("doEmergencyOverrideWithAuthentication - newValue {" + newValue.toString() + " }"); 
                            String oldValueString = String.valueOf(oldValue.getValue().getDisplayTag(null));
                            // A non-null old value is recorded with an overridden level-1 status
                            // whatever in1's actual status was; a null one keeps null status and
                            // the text null.
                            if (oldValue.getStatus() == BStatus.nullStatus) {
                                oldValueString = "null";
                            } else {
                                oldValue.setStatus(BStatus.make(BStatus.OVERRIDDEN, 
                                BFacets.make("activeLevel", 1)));
                            }
                            
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doEmergencyOverrideWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");
                            String action = val.getIsSecondaryRemote()? "Remote Action - Invoked" : "Invoked"; 
                            String remoteAction = (val.getProcessSecondary()) ? 
                                    (val.getIsSecondaryApproved()? "Approved" : "Rejected") 
                                    : "";
                            r.set(
                                   val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                   oldValueString, getSlotPathOrd().toString(),
                                   oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()),
                                   newValue.getValue().getDisplayTag(null), newValue.getStatus(),  
                                   val.getPrimaryComments(), val.getSecondaryComments(), 
                                   action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                            
                            );				
                            Helper.appendFacetsHistory(r);

                            if(val.getIsSecondaryRemote()) {
                                // Process the remote request
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE,"Emergency Override With Authentication Successfully executed");
                        } catch (Exception ex1) {
                            // As in setAction, a failure leaves the request marked not approved
                            // and pending before it is rethrown.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE,"Exception in doEmergencyOverrideWithAuthentication:", ex1);
                            throw ex1;
                        }
                    }
                } catch (Exception ex1) {
                   log.log(Level.SEVERE,"Exception in doEmergencyOverrideWithAuthentication:", ex1);
                }
            });
    	} catch (Exception ex) {
           log.log(Level.SEVERE,"Exception in doEmergencyOverrideWithAuthentication:", ex);
    	}
    }
    
    /**
     * Emergency Auto With Authentication
     * @param val
     */
    private void emergencyAutoAction(BSecureAuto val) {
    	// Releases priority level 1. Here the flags are logged before the license check, and the
    	// new value text in every record is the literal null.
    	try {
            log.finest("doEmergencyAutoWithAuthentication - getIsSecondaryRemote() [" + 
            	val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + 
            	val.getProcessSecondary() + " ]" + "- getIsSecondaryApproved() [" + 
            	val.getIsSecondaryApproved() + " ] - ValidUser [" + 
            	val.getIsValidUser() + " ]");
            
            // Same license gate as the other signed actions; a refusal is logged below and no task
            // is submitted.
            checkLicense();	
            
            // Submit the action to the queue
            Helper.submitAction( () -> {
            	try {
                    // Verify the action credentials
                    Helper.verifyActionCredentials(val, this, emergencyAutoWithAuthentication.getName());
                    // Remote and not yet processed: the release is only queued and recorded, and
                    // in1 keeps its value.
                    if (val.getIsSecondaryRemote() && (!val.getIsSecondaryRemote() || !val.getProcessSecondary()) ) {
                        if (val.getIsSecondaryRemote() && !val.getProcessSecondary()) {
                            log.finest("doEmergencyAutoWithAuthentication - Adding request for Remote authentication ");
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            
                            // Set the current value as old value.
                            if (getIn1().getStatus().isNull()) {
                                val.setOldValue("Null");
                            } else {
            		    // in1 holds the emergency value being released, so its tag is stored on
            		    // the request.
            		    val.setOldValue(getIn1().getValue().getTag());
                            }
                            
                            Helper.addRemoteRequest(getHandle().toString(), val);
                           
                            String oldValueString = getIn1().getValue().getDisplayTag(null);
                            if (getIn1().getStatus().isNull()) {
                                oldValueString = "null";
                            }
                            
                            // Since out of emergencyAuto will be null
                            String newValue = "null";
                            
                            
                            // The queued record pairs the text null with nullStatus as the new
                            // status.
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            r.set(
                                val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                oldValueString, getSlotPathOrd().toString(),
                                getIn1().getStatus().toString(), BAbsTime.make(Clock.millis()),
                                newValue, BStatus.nullStatus, val.getPrimaryComments(), 
                                val.getSecondaryComments(), action, remoteAction,Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                        
                            );				
                            Helper.appendFacetsHistory(r);
                        }
                    } else {
                        try {
                            // The old value is the level-1 input before the release.
                            BStatusEnum oldValue = (BStatusEnum) getIn1().newCopy(true);
                            BStatusEnum newValue = null;
                            
                            // For a rejected remote release, newValue becomes the first of in2
                            // through in8 whose status is not null, else the fallback. For example
                            // with in2 and in3 null and in4 holding a value, in4 is chosen.
                            if (val.getIsSecondaryRemote() && (val.getProcessSecondary() && !val.getIsSecondaryApproved()) ) {
                                if (getIn2().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn2();
                                } else if (getIn3().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn3();
                                } else if (getIn4().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn4();
                                } else if (getIn5().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn5();
                                } else if (getIn6().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn6();
                                } else if (getIn7().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn7();
                                } else if (getIn8().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn8();
                                } else {
                                    newValue = getFallback();
                                }
                            }
                            
                            // Only local requests and approved remote ones call the base release;
                            // a valid user with a rejected request keeps the input chosen above.
                            if (val.getIsValidUser()) {
                                if ( (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved()) ) ) {
                                    // Goes straight to BEnumWritable.doEmergencyAuto, since this
                                    // class's override would refuse the call.
                                    super.doEmergencyAuto();
                                    //Wait Time before reading the value
                                    Thread.sleep(500);
                                    // Only this post-release copy's status reaches the record as
                                    // the new status; its value is not recorded because the new
                                    // value text is fixed as null.
                                    newValue = (BStatusEnum)getIn1().newCopy(true);
                                    log.finest("doEmergencyAutoWithAuthentication - NewValue [" + newValue.toString()+" ] - Out Value [" + getOut().toString()+ "]"); 
                                }
                            } else {
                                // Invalid user: the same search over in2 to in8 and then the
                                // fallback picks an input, whose value is rewrapped with fault
                                // status below.
                                if (getIn2().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn2();
                                } else if (getIn3().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn3();
                                } else if (getIn4().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn4();
                                } else if (getIn5().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn5();
                                } else if (getIn6().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn6();
                                } else if (getIn7().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn7();
                                } else if (getIn8().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn8();
                                } else {
                                    newValue = getFallback();
                                }
                                
                                // Only the chosen input's value is kept; its own status is
                                // replaced by fault, which the record stores as the new status.
                                newValue = new BStatusEnum(newValue.getValue(), BStatus.fault);
                                log.finest("doEmergencyAutoWithAuthentication - NewValue [" + newValue.toString() + " ]"); 
                            }
                            String oldValueString = String.valueOf(oldValue.getValue().getDisplayTag(null));
                            // A non-null old value is recorded with overridden status at level 1,
                            // as on the emergency override path.
                            if (oldValue.getStatus() == BStatus.nullStatus) {
                                oldValueString = "null";
                            } else {
                                oldValue.setStatus(
                                BStatus.make(BStatus.OVERRIDDEN,
                                BFacets.make("activeLevel", 1)));
                            }

                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doEmergencyAutoWithAuthentication - BSecuredTrendRecord {" + r.toString() +" }");                                     
                            String action = val.getIsSecondaryRemote()? "Remote Action - Invoked": "Invoked";
                            String remoteAction = (val.getProcessSecondary()) ? 
                                    (val.getIsSecondaryApproved()? "Approved" : "Rejected") 
                                    : "";
                            // The new value text is null in every processed record. Only the
                            // status varies: in1's status after release, the chosen input's status
                            // on rejection, or fault for an invalid user.
                            r.set(
                                val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                oldValueString, getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), 
                                "null", newValue.getStatus(), val.getPrimaryComments(), 
                                val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                           
                            );				
                            Helper.appendFacetsHistory(r);

                            if(val.getIsSecondaryRemote()) {
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE,"doEmergencyAutoWithAuthentication Successfully executed");
                        }catch (Exception ex1) {
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE,"Exception in doEmergencyAutoWithAuthentication:", ex1);
                            throw ex1;
                        }
                    }
                } catch (Exception ex1) {
                    log.log(Level.SEVERE,"Exception in doEmergencyAutoWithAuthentication:", ex1);
                }
            });
	
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in doEmergencyAutoWithAuthentication:", ex);
    	}
    }
    
    /**
     * Auto With Authentication
     * @param val
     */
    private void autoAction(BSecureAuto val) {
    	// Releases priority level 8, the level that overrideAction writes. It is also the action
    	// the override timer invokes with a parameter copied from the original override request,
    	// so a timed release runs through this same credential check and history.
    	try {
            log.finest("doAutoWithAuthentication - getIsSecondaryRemote() [" + 
                val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + 
                val.getProcessSecondary() + " ]" + "- getIsSecondaryApproved() [" + 
                val.getIsSecondaryApproved() + " ] - ValidUser [" + 
                val.getIsValidUser() + " ]");
            
            checkLicense();	
                        
            // Submit the action to the queue
            Helper.submitAction( () -> {
                try {
                    // Verify the action credentials
                    Helper.verifyActionCredentials(val, this, autoWithAuthentication.getName());
                    
                    // Remote and not yet processed: the release is queued and recorded, and in8
                    // keeps its override.
                    if (val.getIsSecondaryRemote() && (!val.getIsSecondaryRemote() || !val.getProcessSecondary()) ) {
                        if (val.getIsSecondaryRemote() && !val.getProcessSecondary()) {
                            log.finest("doAutoWithAuthentication - Adding request for Remote authentication ");
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            
                            // Set the current value as old value.
                            if (getIn8().getStatus().isNull()) {
                                // in8 holds the manual override, so its tag is stored as the value
                                // being released.
                                val.setOldValue("Null");
                            } else {
                                val.setOldValue(getIn8().getValue().getTag());
                            }
                            
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            
                            String oldValueString = getIn8().getValue().getDisplayTag(null);
                            if (getIn8().getStatus().isNull()) {
                                oldValueString = "null";
                            }
                            
                            // Since out of auto will be null
                            String newValue = "Null";

                            // The queued record writes the text Null, capitalised unlike the
                            // emergency-auto queue record, with nullStatus as the new status.
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            r.set(
                                val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                oldValueString, getSlotPathOrd().toString(),
                                getIn8().getStatus().toString(), BAbsTime.make(Clock.millis()),
                                newValue, BStatus.nullStatus, val.getPrimaryComments(), 
                                val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                               
                            );				
                            Helper.appendFacetsHistory(r);
                        }
                    } else {
                        try {
                            BStatusEnum oldValue = (BStatusEnum) getIn8().newCopy(true);
                            BStatusEnum newValue = null;
                            
                            // Rejected remote release: newValue becomes the first of the
                            // lower-priority inputs in9 through in16 with a non-null status, else
                            // the fallback. For example with in9 null and in10 holding a value,
                            // in10 is chosen.
                            if (val.getIsSecondaryRemote() && (val.getProcessSecondary() && !val.getIsSecondaryApproved()) ) {
                                if(getIn9().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn9();
                                } else if (getIn10().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn10();
                                } else if (getIn11().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn11();
                                } else if (getIn12().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn12();
                                } else if (getIn13().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn13();
                                } else if (getIn14().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn14();
                                } else if (getIn15().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn15();
                                } else if (getIn16().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn16();
                                } else {
                                    newValue = getFallback();
                                }
                            }
                            
                            if (val.getIsValidUser()) {
                                if ((!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved()))) {
                                    // A pending timed release is cancelled before auto runs, so an
                                    // expiry scheduled by executeOverride does not fire after this
                                    // release.
                                    if (overrideTimer != null) {
                                        overrideTimer.cancel();
                                    }
                                    // BEnumWritable.doAuto, not this class's doAuto, which would
                                    // refuse.
                                    super.doAuto();
                                    //Wait Time before reading the value
                                    Thread.sleep(500);
                                    // Only the status of this post-release in8 copy reaches the
                                    // record.
                                    newValue = (BStatusEnum)getIn8().newCopy(true);
                                    log.finest("doAutoWithAuthentication - newValue [" + newValue.toString() + " ] - Out Value [" + getOut().toString()+ "]"); 
                                }
                            } else {
                                // Invalid user: the same search over in9 to in16 and then the
                                // fallback, rewrapped with fault status below.
                                if(getIn9().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn9();
                                } else if (getIn10().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn10();
                                } else if (getIn11().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn11();
                                } else if (getIn12().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn12();
                                } else if (getIn13().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn13();
                                } else if (getIn14().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn14();
                                } else if (getIn15().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn15();
                                } else if (getIn16().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn16();
                                } else {
                                    newValue = getFallback();
                                }
                                
                                newValue = new BStatusEnum(newValue.getValue(), BStatus.fault);
                                log.finest("doAutoWithAuthentication - newValue ["+ newValue.toString()+" ]"); 
                            }
                            
                            String oldValueString = String.valueOf(oldValue.getValue().getDisplayTag(null));
                            if (oldValue.getStatus() == BStatus.nullStatus) {
                                // A non-null old value is recorded with overridden status at level
                                // 8.
                                oldValueString = "null";
                            } else {
                                oldValue.setStatus(
                                BStatus.make(BStatus.OVERRIDDEN,
                                BFacets.make("activeLevel", 8)));
                            }
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doAutoWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");                                     
                            String action = val.getIsSecondaryRemote()? "Remote Action - Invoked": "Invoked";
                            String remoteAction = (val.getProcessSecondary()) ? 
                                    (val.getIsSecondaryApproved()? "Approved" : "Rejected") 
                                    : "";
                            r.set(
                                val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                oldValueString, getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), 
                                "null", newValue.getStatus(), val.getPrimaryComments(), 
                                val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                                
                            );				
                            Helper.appendFacetsHistory(r);

                            if(val.getIsSecondaryRemote()) {
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE,"doAutoWithAuthentication Successfully executed");
                        }catch (Exception ex1) {
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE,"Exception in doAutoWithAuthentication:", ex1);
                            throw ex1;
                        }
                    }
                } catch (Exception ex1) {
                    log.log(Level.SEVERE,"Exception in doAutoWithAuthentication:", ex1);
                }
            });
	
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in doAutoWithAuthentication:", ex);
    	}
    }
    
  /**
   * Override With Authentication
   * @param val
   */
    private void overrideAction(BSecureEnumOverride val) {
    	// Applies a level-8 override carried in val's BEnumOverride, possibly with a duration. The
    	// write and any timed release are handled by executeOverride.
    	try {
            log.finest("doOverrideWithAuthentication - getIsSecondaryRemote() [" + 
            	val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + 
            	val.getProcessSecondary() + " ]" + "- getIsSecondaryApproved() [" + 
            	val.getIsSecondaryApproved() + " ] - ValidUser [" + 
            	val.getIsValidUser() + " ]");
            
            checkLicense();	
            
            // Submit the action to the queue
            Helper.submitAction( () -> {
            	try {
                    // Verify the action credentials
                    Helper.verifyActionCredentials(val, this, overrideWithAuthentication.getName());
                    // Remote and not yet processed: the override is queued and recorded, and in8
                    // is not touched.
                    if (val.getIsSecondaryRemote() && (!val.getIsSecondaryRemote() || !val.getProcessSecondary()) ) {
                        if (val.getIsSecondaryRemote() && !val.getProcessSecondary()) {
                            log.finest("doOverrideWithAuthentication - Adding request for Remote authentication ");
                            
                            // Set the current value as old value.
                            if (getIn8().getStatus().isNull()) {
                                val.setOldValue("Null");
                            } else {
                                val.setOldValue(getIn8().getValue().getTag());
                            }
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());

                            Helper.addRemoteRequest(getHandle().toString(), val);
                            
                            String oldValueString = getIn8().getValue().getDisplayTag(null);
                            if (getIn8().getStatus().isNull()) {
                                oldValueString = "null";
                            }
                            
                            // The queued record shows the requested override value with overridden
                            // status at level 8; the duration does not appear in the queued text.
                            BStatusEnum newValue = 
                                    new BStatusEnum(BDynamicEnum.make(
                                            val.getOverride().getValue().getOrdinal(), 
                                            val.getOverride().getValue().getRange()), 
                                            BStatus.make(BStatus.OVERRIDDEN, 
                                            BFacets.make("activeLevel", 8))
                            );				
                            
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            r.set(
                              val.getUserName(), val.getReasonForChange(), val.getManager(), 
                              oldValueString, getSlotPathOrd().toString(),
                              getIn8().getStatus().toString(), BAbsTime.make(Clock.millis()),
                              newValue.getValue().getDisplayTag(null),
                              BStatus.make(BStatus.OVERRIDDEN, 
                              BFacets.make("activeLevel", 8)), val.getPrimaryComments(), 
                              val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                                  
                            );				
                            Helper.appendFacetsHistory(r);
                        }
                    } else {
                        try {
                            
                            // eo supplies the requested value for the invalid-user record below.
                            BEnumOverride eo = val.getOverride();
                            eo.get("value");
                            // The old value is the level-8 input before the override.
                            BStatusEnum oldValue = (BStatusEnum) getIn8().newCopy(true);
                            BStatusEnum newValue = null;
                            
                            // Rejected remote override: the requested value with overridden
                            // level-8 status, kept for the record only.
                            if (val.getIsSecondaryRemote() && (val.getProcessSecondary() && !val.getIsSecondaryApproved()) ) {
                                newValue = 
                                    new BStatusEnum(BDynamicEnum.make(
                                            val.getOverride().getValue().getOrdinal(), 
                                            val.getOverride().getValue().getRange()), 
                                            BStatus.make(BStatus.OVERRIDDEN, 
                                            BFacets.make("activeLevel", 8))
                                    );				
                            }
                            
                            if (val.getIsValidUser() ) {
                                if ( (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved()) ) ) {
                                    // executeOverride writes in8 directly and may set an expiry
                                    // and a scheduled release; it does not go through
                                    // BEnumWritable.doOverride.
                                    executeOverride(val.getOverride(), val);
                                    //Wait Time before reading the value
                                    Thread.sleep(500);
                                    // The record's new value is in8's value after the pause. The
                                    // BStatus.overridden passed to the constructor is replaced on
                                    // the next line by overridden with activeLevel=8.
                                    newValue = new BStatusEnum(getIn8().getValue(), BStatus.overridden);
                                    newValue.setStatus(BStatus.make(
                                    BStatus.OVERRIDDEN, 
                                    BFacets.make("activeLevel", 8)));											
                                }
                            } else {
                                // Invalid user: the requested override value is recorded with
                                // fault status and nothing is written.
                                newValue = new BStatusEnum(eo.getValue(), BStatus.fault);
                            }
                            
                            log.finest("doOverrideWithAuthentication - New value [" + newValue.toString() + " ]"); 
                            
                            String oldValueString = String.valueOf(oldValue.getValue().getDisplayTag(null));
                            if (oldValue.getStatus() == BStatus.nullStatus) {
                                oldValueString = "null";
                            } else {
                                oldValue.setStatus(
                                BStatus.make(BStatus.OVERRIDDEN,
                                BFacets.make("activeLevel", 8)));
                            }
                                            
                            // The duration text comes from the point's current override
                            // expiration, which is read on every path, including rejected and
                            // invalid requests where this call set nothing. An expiration whose
                            // text is null gives Permanent; otherwise the text is Expires at
                            // followed by the time.
                            String overideDuration = "Permanent";
                            if (!getOverrideExpiration().toString().contentEquals("null")) {
                                overideDuration = "Expires at "+getOverrideExpiration().toString();
                            }
                            
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            
                            log.finest("doOverrideWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }"); 
                            String action = val.getIsSecondaryRemote()? "Remote Action - Invoked" : "Invoked"; 
                            String remoteAction = (val.getProcessSecondary()) ? 
                                    (val.getIsSecondaryApproved()? "Approved" : "Rejected") 
                                    : "";
                            // The new value text is the display tag followed by the duration text,
                            // for example a tag then Permanent, or a tag then Expires at and the
                            // expiry.
                            r.set(
                                val.getUserName(), val.getReasonForChange(), val.getManager(), 
                                oldValueString, getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()),
                                newValue.getValue().getDisplayTag(null)+" "+overideDuration, newValue.getStatus(),  
                                val.getPrimaryComments(), val.getSecondaryComments(), 
                                action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager())                               
                            );				
                            Helper.appendFacetsHistory(r);
                           
                            // Remote requests are reported back after the record is appended,
                            // whether approved or rejected.
                            if(val.getIsSecondaryRemote()) {
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE,"doOverrideWithAuthentication Successfully executed");
                        } catch (Exception ex1) {
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE,"Exception in doOverrideWithAuthentication:", ex1);
                            throw ex1;
                        }
                    }
                } catch (Exception ex1) {
                    log.log(Level.SEVERE,"Exception in doOverrideWithAuthentication:", ex1);
                }
            });
	
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in doOverrideWithAuthentication:", ex);
    	}
    } 	
    
    /** 
     * Applies the override value to in8 and schedules the automatic release
     * when the override has a limited duration.
     * @param override
     * @param val
     */
    private void executeOverride(BEnumOverride override, BSecureEnumOverride val)
    {
        // The proxy extension is notified first; a failure there is printed and does not stop the
        // override.
        notifyProxyExtForActionInvoked();

        // 1. Update the override value/status
        BStatusValue statusValue = getIn8();
        // The requested value is copied into in8 and its status forced to ok, so the level-8 input
        // is no longer null.
        BValue value = override.get("value");
        statusValue.setValueValue(value);
        statusValue.setStatus(BStatus.ok);

        // 2. Cancel any pending timer
        if (overrideTimer != null) {
            // An earlier timed release is cancelled, so only the release for this override can
            // fire.
            overrideTimer.cancel();
        }

        // 3. find desired duration
        BRelTime duration = override.getDuration();
        // Clamping example with a one-hour maximum: a requested 0 (permanent) or 2 hours becomes 1
        // hour, and 30 minutes stays 30 minutes. A maximum of zero or less leaves the request
        // unchanged, so a duration of 0 then stays permanent.
        BRelTime maxDuration = fetchMaxOverrideDuration();
        long maxDurationMillis = maxDuration.getMillis();
        if (maxDurationMillis > 0L)
        {
            long desiredDurationMillis = duration.getMillis();
            if (desiredDurationMillis <= 0L || desiredDurationMillis > maxDurationMillis)
            {
                duration = maxDuration;
            }
        }

        // 4. If duration is permanent, set overrideExpiration as null; otherwise is schedule in Timer the duration.
        if (duration.getMillis() > 0L)
        {
            // The expiry is now plus the final duration. Clock.schedule then invokes
            // autoWithAuthentication on this point after that duration, with a BSecureAuto copied
            // from the override request, so the release goes through autoAction.
            setOverrideExpiration(BAbsTime.make(Clock.millis() + duration.getMillis()));
            BSecureAuto autoValue = convertOverrideToAuto(val);
            overrideTimer = Clock.schedule(this, duration, autoWithAuthentication, autoValue);
        }
        else
        {
            // Permanent overrides store BAbsTime.NULL, which overrideAction turns into the text
            // Permanent.
            setOverrideExpiration(BAbsTime.NULL);
        }
    }
    
    // Tells the proxy extension that a writable action ran. Any exception, including one from
    // getProxyExt, is printed to standard error and ignored.
    private void notifyProxyExtForActionInvoked() {
        try {
            getProxyExt().writablePointActionInvoked();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    } 
    
    // Builds the timed-release parameter by copying identity, flags, comments and passwords from
    // the override request, taken at the moment the release is scheduled. The action name is set
    // to autoWithAuthentication rather than copied, and the primary password fills both password
    // fields.
    private BSecureAuto convertOverrideToAuto(BSecureEnumOverride val) {
        BSecureAuto auto = new BSecureAuto();
        auto.setActionName(autoWithAuthentication.getName());
        auto.setComponentHandle(val.getComponentHandle());
        auto.setIp(val.getIp());
        auto.setIsProxyCall(val.getIsProxyCall());
        auto.setIsPending(val.getIsPending());
        auto.setIsSecondaryApproved(val.getIsSecondaryApproved());
        auto.setIsSecondaryRemote(val.getIsSecondaryRemote());
        auto.setIsValidUser(val.getIsValidUser());
        auto.setManager(val.getManager()); 
        auto.setOldValue(val.getOldValue());
        auto.setPassword(val.getPrimaryPassword());
        auto.setPointName(val.getPointName());
        auto.setPointOrd(val.getPointOrd());
        auto.setIsValidUser(val.getIsValidUser());
        auto.setPointOrdProxy(val.getPointOrdProxy());
        auto.setPrimaryComments(val.getPrimaryComments());
        auto.setPrimaryPassword(val.getPrimaryPassword());
        auto.setProcessSecondary(val.getProcessSecondary());
        auto.setReasonForChange(val.getReasonForChange());
        auto.setRejectedComments(val.getRejectedComments());
        auto.setRequestTime(val.getRequestTime());
        auto.setSecondaryComments(val.getSecondaryComments());
        auto.setSecondaryAuthenticatorName(val.getSecondaryAuthenticatorName());
        auto.setSecondaryPassword(val.getSecondaryPassword());
        auto.setSecureSlotFacets(val.getSecureSlotFacets());
        auto.setStatusValue(val.getStatusValue());
        auto.setSupPort(val.getSupPort());
        auto.setUserName(val.getUserName());
        return auto;
    }
    
    /**
     * Reads the maximum override duration from the point facets, falling back
     * to the station's sysInfo facets.
     * @return BRelTime
     */
    private BRelTime fetchMaxOverrideDuration()
    {
        // Returned unchanged if no limit is found or if any step below throws.
        BRelTime maxDuration = BRelTime.DEFAULT;
        try
        {
            // A point that is not running has its slots loaded and leased before its facets are
            // read.
            if (!isRunning())
            {
                loadSlots();
                lease();
            }
            BFacets facets = getFacets();
            // The point's own facets take precedence: a BRelTime stored under maxOverrideDuration
            // is used directly.
            BObject obj = facets.get("maxOverrideDuration");
            if (obj instanceof BRelTime)
            {
                maxDuration = (BRelTime) obj;
            }
            else
            {
                // Otherwise the station root is resolved relative to this point, loaded and leased
                // if it is not running, and its sysInfo slot is read as facets.
                BStation station = (BStation) BOrd.make("station:|slot:/").get(this);
                if (!station.isRunning())
                {
                    station.loadSlots();
                    station.lease();
                }
                facets = (BFacets) station.get("sysInfo");

                // A missing key yields the default. A sysInfo that is absent or not a BFacets, or
                // a stored value that is not a BRelTime, throws here, and the catch returns the
                // default.
                maxDuration = (BRelTime) facets.get("maxOverrideDuration", maxDuration);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        return maxDuration;
    }
    
    /**
     * Set
     * @param v
     */
    @Override
    public void doSet(BDynamicEnum v) {
    	// A plain set is refused: a failed attempt is logged through Helper, then a
    	// LocalizableRuntimeException is thrown with this module's name. The signed path still
    	// writes, because setAction calls super.doSet and never this method.
    	Helper.logFailedAttempt(this, set.getName());
    	throw new LocalizableRuntimeException(
                Sys.getModuleForClass(getClass()).getModuleName(), 
                "This is an action which requires a digital signature. Use the With Authentication action instead."
        );
    }
    
    /**
     * Emergency Override
     * @param v
     */
    @Override
    public void doEmergencyOverride(BDynamicEnum v) {
        // Same refusal for emergency override; emergencyOverrideAction reaches the base behaviour
        // through super.
        Helper.logFailedAttempt(this, emergencyOverride.getName());
    	throw new LocalizableRuntimeException(
                Sys.getModuleForClass(getClass()).getModuleName(), 
                "This is an action which requires a digital signature. Use the With Authentication action instead."
        );
    }
    
    /**
     * Emergency Auto
     */
    @Override
    public void doEmergencyAuto() {
        // Same refusal for emergency auto; emergencyAutoAction calls super.doEmergencyAuto
        // instead.
        Helper.logFailedAttempt(this, emergencyAuto.getName());
    	throw new LocalizableRuntimeException(
                Sys.getModuleForClass(getClass()).getModuleName(), 
                "This is an action which requires a digital signature. Use the With Authentication action instead."
        );
    }
    
    /**
     * Auto
     */
    @Override
    public void doAuto() {
        // Same refusal for auto; autoAction, including the timed release, calls super.doAuto
        // instead.
        Helper.logFailedAttempt(this, auto.getName());
    	throw new LocalizableRuntimeException(
                Sys.getModuleForClass(getClass()).getModuleName(), 
                "This is an action which requires a digital signature. Use the With Authentication action instead."
        );
    }

    /**
     * Override
     * @param v
     */
    public void doOverride(BEnumOverride v) {
        // Same refusal for override; overrideAction writes in8 through executeOverride instead of
        // any doOverride.
        Helper.logFailedAttempt(this, override.getName());
    	throw new LocalizableRuntimeException(
                Sys.getModuleForClass(getClass()).getModuleName(), 
                "This is an action which requires a digital signature. Use the With Authentication action instead."
        );
    }
    
    /**
     * doSetWithAuthentication       
     * @param val
     * @throws InterruptedException
     */
    public void doSetWithAuthentication(BSecureEnum val) throws InterruptedException {
    	// Returns as soon as setAction has submitted its task, before the value is written;
    	// failures stay inside setAction and are only logged.
    	setAction(val);
    }

    /**
     * doEmergencyOverrideWithAuthentication
     * @param val
     * @throws InterruptedException
     */
    public void doEmergencyOverrideWithAuthentication(BSecureEnum val) throws InterruptedException {
    	// Returns after submission; emergencyOverrideAction logs its own failures.
    	emergencyOverrideAction(val);	
    }

    /**
     * doEmergencyAutoWithAuthentication
     * @param val
     * @throws InterruptedException
     */
    public void doEmergencyAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
    	 // Returns after submission; emergencyAutoAction logs its own failures.
    	 emergencyAutoAction(val);
    }

    /**
     * doAutoWithAuthentication
     * @param val
     * @throws InterruptedException
     */
    public void doAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
    	// Also reached when Clock fires a timed release scheduled by executeOverride.
    	autoAction(val);
    }
   
    /**
     * doOverrideWithAuthentication
     * @param val
     * @throws InterruptedException
     */
    public void doOverrideWithAuthentication(BSecureEnumOverride val) throws InterruptedException {
    	// Returns after submission; the override, its expiry and any scheduled release are applied
    	// later inside the submitted task.
    	overrideAction(val);
    }
    
    /**
     * doChangeFacetsWithAuthentication
     * @param facets
     */
    public void doChangeFacetsWithAuthentication(BSecureFacet facets) {
	// Facet changes are handed to Helper with this point, its logger and the action slot; this
	// class runs no license check for this action.
	Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);
    }

    /**
     * 
     * @param action
     * @return BValue
     */
    @Override
    public BValue getActionParameterDefault(Action action) {
        // Builds prefilled parameters for the signed actions and call; any other action falls
        // through to the base class default at the end.
        try {
            BDynamicEnum dEnum = null;
            BSecureEnumOverride secureValue = null;

            log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");

                // The base default for set supplies the enum, wrapped with default status. The
                // current output's tag becomes the old value unless the output status is null.
                if (action == setWithAuthentication) {
                    dEnum = (BDynamicEnum) super.getActionParameterDefault(set);
                    BSecureEnum secureEnum = new BSecureEnum(new BStatusEnum(dEnum.getEnum()));
                    if (getOut().getStatus() != BStatus.nullStatus) {
                        secureEnum.setOldValue(getOut().getValue().getTag());
                    }
                    
                    // Get the Actions Facets
                    BFacets actionFacets = getSlotFacetsForAction(action);
                    // Action facets come from getSlotFacetsForAction, so the parameter carries the
                    // same Helper-built facets that the slot itself shows.
                    secureEnum.setSecureSlotFacets(actionFacets);
                    
                    secureEnum.setActionName(action.getName());
                    log.finest("getActionParameterDefault - [" + action.getName() + "] - secureEnum - [" + secureEnum.toString() + "]"); 
                    return secureEnum;
                }
                if (action == emergencyOverrideWithAuthentication) {
                    dEnum = (BDynamicEnum) super.getActionParameterDefault(emergencyOverride);
                    // Same as set, but seeded from the base emergencyOverride default with
                    // overridden status.
                    BSecureEnum secureEnum = 
                            new BSecureEnum(new BStatusEnum(dEnum.getEnum(), 
                                    BStatus.overridden));
                    
                    if (getOut().getStatus() != BStatus.nullStatus) {
                        secureEnum.setOldValue(getOut().getValue().getTag());
                    }
                    
                    // Get the Actions Facets
                    BFacets actionFacets = getSlotFacetsForAction(action);
                    secureEnum.setSecureSlotFacets(actionFacets);
                    
                    secureEnum.setActionName(action.getName());
                    log.finest("getActionParameterDefault - [" + action.getName() + "] - secureEnum - [" + secureEnum.toString() + "]"); 
                    return secureEnum;
                }
                if (action == overrideWithAuthentication) {
                    // The base override default supplies both the value and the BEnumOverride kept
                    // on secureValue; that override's duration is what executeOverride later
                    // clamps.
                    BEnumOverride parentValue = (BEnumOverride) super.getActionParameterDefault(override);
                    secureValue = new BSecureEnumOverride(parentValue.getValue());
                    if (getOut().getStatus() != BStatus.nullStatus) {
                        secureValue.setOldValue(getOut().getValue().getTag());
                    }
                    secureValue.setOverride(parentValue);
                    
                    // Get the Actions Facets
                    BFacets enumFacets = getSlotFacetsForAction(action);
                    secureValue.setSecureSlotFacets(enumFacets);
                            
                    secureValue.setActionName(action.getName());
                    log.finest("getActionParameterDefault - [" + action.getName() + "] - secureValue - [" + secureValue.toString() + "]"); 
                    return secureValue;
		}
                if (action == changeFacetsWithAuthentication) {
		    // The facet-change parameter carries the current facets as the old facets and the slot
		    // path as the point name.
		    BSecureFacet f = new BSecureFacet();
    		    f.setOldFacets(getFacets());
    		    f.setPointName(getSlotPathOrd().toString());
                    
                    // Get the Actions Facets
                    BFacets actionFacets = getSlotFacetsForAction(action);
                    f.setSecureSlotFacets(actionFacets);
                    
                    f.setActionName(action.getName());
                    log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureFacet - [" + f.toString() + "]"); 
                    return f;
                }
                // Both auto actions share one parameter shape, carrying only the old value, facets
                // and action name.
                if (action == autoWithAuthentication || action == emergencyAutoWithAuthentication) {
                    BSecureAuto secureAuto = new BSecureAuto();
                    if (getOut().getStatus() != BStatus.nullStatus) {
                        secureAuto.setOldValue(getOut().getValue().getTag());
                    }
                    
                    // Get the Actions Facets
                    BFacets actionFacets = getSlotFacetsForAction(action);
                    secureAuto.setSecureSlotFacets(actionFacets);
                            
                    secureAuto.setActionName(action.getName());
                    log.finest("getActionParameterDefault - [" + action.getName() + "] - secureAuto - [" + secureAuto.toString() + "]"); 
                    return secureAuto;
                } 
                if (action == call) {
                    log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
                    // The call parameter carries the point path and facets but no old value.
                    BSecureCall bSecureCall = new BSecureCall();
                    bSecureCall.setPointName(getSlotPathOrd().toString());
                    bSecureCall.setActionName(action.getName());
                    
                    // Get the Actions Facets
                    BFacets actionFacets = getSlotFacetsForAction(action);
                    bSecureCall.setSecureSlotFacets(actionFacets);
                    log.finest("getActionParameterDefault - [" + action.getName() + "] "); 
                    return bSecureCall;
                }
           
        } catch (Exception ex) {
           // Exceptions are logged and rethrown to the caller rather than replaced by a base
           // default.
           log.log(Level.SEVERE,"Exception in getActionParameterDefault:", ex);
           throw ex;
        }
        		
        // Reached for every action not matched above.
        return super.getActionParameterDefault(action);
    }

    /**
     * Started
     */
    @Override
    public void started() throws Exception {
        try {
            // While starting is true, checkSetFlags skips Helper.checkSetFlags, so the flag
            // changes made by the next two calls are not vetoed by Helper.
            starting = true;
            Helper.setStartedFlags(this);
            BSecureNiagaraProxyExt.setFlags(this,getSlot("call"),4,true);
            starting=false;
            // super.started runs only after the flags are set and starting has been reset.
            super.started();
            
            // If the dashboard configuration has already finished its license check, registration
            // runs now instead of waiting for the framework's own atSteadyState call.
            if(BSecuredDashboardConfiguration.getIsLicenseCheckDone()) {
                atSteadyState();
            }
            
        } catch (Exception ex) {
            // Failures are logged only, and the finally clears starting again, so flag checks
            // resume even after an exception.
            log.log(Level.SEVERE,"Exception in started:", ex);
        } finally{
            starting=false;
        }
    }
    
    
    // Returns the facets shown for an action slot. For the twelve listed slots, the signed actions
    // plus call and the base actions they replace, Helper builds facets from the base slot facets,
    // the point facets, license state, reason list and customer name; a null result, or any other
    // slot, gives the base slot facets.
    public BFacets getSlotFacetsForAction(Slot slot){
        
        if (    slot == setWithAuthentication 
                || slot == emergencyOverrideWithAuthentication ||
                slot == emergencyAutoWithAuthentication 
                || slot == autoWithAuthentication 
                || slot == overrideWithAuthentication 
                || slot == changeFacetsWithAuthentication
                || slot == call 
                || slot == set ||  slot == emergencyOverride 
                || slot == emergencyAuto ||  slot == auto || slot == override) {
            // doGetReasonList and doGetCustomerName are evaluated on every call, before Helper
            // decides whether to use them.
            BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), getFacets(), isLicensedObject(), doGetReasonList(), doGetCustomerName(), log);
            if(facets!=null){
                return(facets);
            }
        }
        return(super.getSlotFacets(slot));
    }
	
    /**
     * Log Fail Case
     * @param arg
     */
    public void doLogFailCase(BString arg) {
    	// Writes a failure record from a comma-separated string of up to seven fields: user,
    	// reason, manager, old value, point name, status text and new value. For example
    	// user1,Maintenance,mgr1 fills the first three and leaves the rest null. String.split
    	// drops trailing empty fields, so a,b,,, counts as two, and a comma inside a field shifts
    	// every later field.
    	try {
            BSecuredTrendRecord r = Helper.makeTrendRecord();
            log.finest("doLogFailCase - BSecuredTrendRecord {" + r.toString() + " }"); 
            String temp=arg.toString();
            String[] tempList = temp.split(",");
            int size=tempList.length;
            String userName = null;
            String reason = null; 
            String manager = null;
            String oldValue = null; 
            String pointName = null;
            String statusValue = null;
            String newValue = null;
            if(size >= 1) {
                userName = tempList[0];
            }
            if(size >= 2) {
                reason = tempList[1]; 
            }
            if(size >= 3) {
                manager = tempList[2];
            }
            if(size >= 4) {
                oldValue = tempList[3]; 
            }
            if(size >= 5) {
                pointName = tempList[4];
            }
            if(size >= 6) {
                statusValue = tempList[5];
            }
            if(size >= 7) {
                newValue = tempList[6];
            }
            // The record uses status BStatus.make(2), empty comment fields and the action text
            // Invoked; this r.set form takes no separate remote action text.
            r.set(
                userName, reason, manager, 
                oldValue, pointName, statusValue, 
                BAbsTime.make(Clock.millis()), newValue,
                BStatus.make(2), "", "", "Invoked", 
                Helper.getFullNameOfUser(userName), Helper.getFullNameOfUser(manager));				
            Helper.appendFacetsHistory(r);
            log.log(Level.FINE,"doLogFailCase Successfully executed");
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in doLogFailCase:", ex);
    	}
    }
    
    /**
     * Get Data
     * @param ordStr
     * @return
     */
    public BITable getData(String ordStr) {
    	// Resolves an ord relative to this point and casts the result to a table. A bad ord, a
    	// failed resolve or a wrong type is logged and null is returned.
    	BITable table = null;
    	try {
            log.finest("getData - ord {" + ordStr + "}");
	        BOrd ord = BOrd.make(ordStr);	
	        table = (BITable)ord.resolve(this).get();
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in getData:", ex);
    	}
		
    	return table;
    }
	
    // Same as getData but casts to a component; any failure is logged and null returned.
    public BComponent getPointData(String ordStr) {
	BComponent table = null;
    	try {
            log.finest("getPointData - Ord {" + ordStr+ "}");
	        BOrd ord = BOrd.make(ordStr);	
	        table = (BComponent)ord.resolve(this).get();
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in getPointData:", ex);
    	}
		
        return table;
    }

    /**
     * 
     * @param slot
     * @param mask
     * @param cx
     */
    @Override
    public void checkSetFlags(Slot slot, int mask, Context cx) {
    	// Outside start-up, Helper gets the first say on each flag change and may throw to refuse
    	// it. The base check runs only if Helper returns, and any exception is logged and rethrown
    	// to the caller.
    	try {
            if (!starting) {
                Helper.checkSetFlags(this, slot, mask, cx);
            }
            
            super.checkSetFlags(slot, mask, cx);
    	} catch (Exception ex) {
            log.log(Level.SEVERE,"Exception in checkSetFlags:", ex);
            throw ex;
    	}
    }
    
    @Override
    public BPermissions getPermissions(Context cx)
    {
    	// Each permission check with a real user context, other than the decoding context, records
    	// that user's name and their level-2 authenticator role from BSecureUserMixIn on this
    	// point. Any failure in that lookup is logged, and the base permissions are still
    	// returned.
    	try {
            if (cx != null && cx != Context.decoding  && cx.getUser() != null) {
                setLoginUserName(cx.getUser().getUsername());
                setSecondaryManagerRoles(((BSecureUserMixIn)cx.getUser().getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());		         
            } 
    	} catch (Exception e) {
            log.log(Level.SEVERE,"Exception in getPermissions:", e);
    	}

    return super.getPermissions(cx);	
    }
    
	
    // While running, the station-wide license flag from the dashboard configuration is used;
    // otherwise the isLicensed property saved at the last steady state.
    public boolean isLicensedObject(){
        if(isRunning()){
            return BSecuredDashboardConfiguration.getIsStationLicensed();
        }else{
            return getIsLicensed();
        }
    }
	
    /**
     * 
     * @param primaryUserName
     * @return 
     */
    public BComponent doGetSecondaryUsers(BString primaryUserName) {
         // Passes this point and the primary user name to Helper and returns its component
         // unchanged.
         return Helper.getSecondaryUsers(this, primaryUserName);
    }
	
    // Used both as an action result and as input to getSlotFacetsForAction on each facet lookup.
    public BString doGetReasonList() {
	return Helper.getReasonsList(this);
        
    }
	
    // Also fed into getSlotFacetsForAction each time action facets are built.
    public BString doGetCustomerName() {
		return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
    }
	
    // The credentials string goes to Helper without reference to this point.
    public BComponent doAuthenticateUser(BString credentials) {
		return Helper.authenticateUser(credentials);
    }
	
    public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser) {
		return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
    }
    
    // The call action's string is handed to Helper together with this point and the logger.
    public BComponent doCall(BString parameter)
    {
        return Helper.callActionHandler(this, parameter, log);
    }

    @Override
    public void atSteadyState() throws Exception {
        // The base steady-state work runs first and outside the try, so its exceptions propagate,
        // while failures in registration below are only logged.
        super.atSteadyState();
        try {
            log.finest("atSteadyState - isRunning [" + isRunning() +"]");
            // Only a running point registers; a stopped one keeps its previous license fields.
            if(isRunning()) {
                setIpJace(BSecuredDashboardConfiguration.getIpAddress());
                setPortJace(BSecuredDashboardConfiguration.getFoxsPort());
                // Registration returns a code that sets both flags. For example 3 leaves
                // _isLicensed true and _withinCountRange false, so checkLicense then throws
                // LicenseException; any code other than 2 and 3 sets both true.
                int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
                log.finest("atSteadyState - returnCode [" + returnCode +"]");
                // 2: station not licensed
                if(returnCode==2){
                    _isLicensed=false;
                } else {
                    _isLicensed=true;
                }
                // The property copy of the license flag is what isLicensedObject returns when the
                // point is not running.
                setIsLicensed(_isLicensed);

                // 3: licensed point count exceeded
                if (returnCode == 3) {
                    _withinCountRange = false;
                } else {
                    _withinCountRange = true;
                }
                setWithinCountRange(_withinCountRange);
            }
        } catch(Exception ex) {
            log.log(Level.SEVERE,"Exception in atSteadyState:",ex);
        }
    }
    
    @Override
    public void checkLicense() {
        // The license flag is tested first, so a point that is both unlicensed and over the count
        // reports FeatureNotLicensedException. The count message text comes from this class's
        // lexicon.
        if (!_isLicensed) {
            throw new FeatureNotLicensedException("tridium:eSignature");
        }
        
        if (!_withinCountRange) {
            throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
        }
    }
    
    
   /*********************  Variables  ******************************/
    protected Lexicon lexicon = Lexicon.make(BSecuredEnumWritable.class);
    public String customerName;
    // Both flags start false and only atSteadyState sets them, so every signed action is refused
    // until a running point has registered.
    private boolean _isLicensed = false;
    private boolean _withinCountRange = false;
    // True only inside started, where it suspends Helper.checkSetFlags.
    private boolean starting=false;
    // One logger shared by every instance of the point.
    protected static final Logger log = Logger.getLogger("electronicSignature:SecureEnumWritablePoint");
}
