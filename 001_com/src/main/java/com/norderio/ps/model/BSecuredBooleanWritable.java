/*
 * Provides a boolean writable control point whose set, emergency, override and auto commands must
 * pass an electronic-signature check before they reach the standard priority inputs. The plain
 * base actions are blocked and throw. Each secure action first checks the license flags that
 * atSteadyState fills in, then hands a lambda to Helper.submitAction. That lambda verifies
 * credentials and either queues a request for remote second approval or applies the change through
 * the base-class implementation. Every outcome is written as a BSecuredTrendRecord, with old and
 * new values shown through the point's trueText and falseText facets, and timed overrides share
 * the overrideTimer ticket, which schedules an authenticated auto action at expiry.
 */
package com.norderio.ps.model;

import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BSecureUserMixIn;
import com.norderio.ps.model.parameters.BSecureActiveInactive;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.BSecureBooleanOverride;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.util.BBooleanOverride;
import javax.baja.control.util.BOverride;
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
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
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
import javax.baja.timezone.BTimeZone;
import javax.baja.util.Lexicon;

/**
 * Slot definitions for the generated region below. The properties hold login, connection and
 * license state. The actions add authenticated variants of set, emergency, override and auto, plus
 * query actions that return reason lists, customer name, user lists and widget data as BString or
 * BComponent results.
 */
@NiagaraType
@NiagaraProperties({

        // ipJace, portJace, isLicensed and withinCountRange are written in atSteadyState, and
        // loginUserName and secondaryManagerRoles are written in getPermissions. No method shown
        // here writes secureLinkDisplayName.
        @NiagaraProperty(
                name = "secureLinkDisplayName",
                type = "String",
                defaultValue = "",
                flags = 4,
                facets = {}
        ),
        @NiagaraProperty(
                name = "loginUserName",
                type = "String",
                defaultValue = "",
                flags = 4,
                facets = {}
        ),
        @NiagaraProperty(
                name = "secondaryManagerRoles",
                type = "String",
                defaultValue = "",
                flags = 4,
                facets = {}
        ),
        @NiagaraProperty(name = "portJace", type = "String", defaultValue = "", flags = 4),
        @NiagaraProperty(name = "ipJace", type = "String", defaultValue = "", flags = 4),
        @NiagaraProperty(
                name = "isLicensed",
                type = "boolean",
                defaultValue = "false",
                flags = 1,
                facets = {}
        ),
        @NiagaraProperty(
                name = "withinCountRange",
                type = "boolean",
                defaultValue = "false",
                flags = 1,
                facets = {}
        )

})
@NiagaraActions(
        {
                // Each authenticated action takes a parameter object carrying the user name,
                // manager, reason, comments and secondary-approval flags.
                // getActionParameterDefault prefills those objects for the control actions, and
                // the BString-returning and BComponent-returning actions delegate to Helper or
                // BSecuredDashboardConfiguration.
                @NiagaraAction(
                        name = "setWithAuthentication",
                        parameterType = "BSecureBoolean",
                        defaultValue = "new BSecureBoolean()", flags = 256
                ),
                @NiagaraAction(
                        name = "emergencyAutoWithAuthentication",
                        parameterType = "BSecureAuto",
                        defaultValue = "new BSecureAuto()"
                ),
                @NiagaraAction(
                        name = "autoWithAuthentication",
                        parameterType = "BSecureAuto",
                        defaultValue = "new BSecureAuto()", flags = 256

                ),
                @NiagaraAction(
                        name = "emergencyActiveWithAuthentication",
                        parameterType = "BSecureActiveInactive",
                        defaultValue = "new BSecureActiveInactive()"
                ),
                @NiagaraAction(
                        name = "emergencyInactiveWithAuthentication",
                        parameterType = "BSecureActiveInactive",
                        defaultValue = "new BSecureActiveInactive()"
                ),
                @NiagaraAction(
                        name = "activeWithAuthentication",
                        parameterType = "BSecureBooleanOverride",
                        defaultValue = "new BSecureBooleanOverride()", flags = 256

                ),
                @NiagaraAction(
                        name = "InactiveWithAuthentication",
                        parameterType = "BSecureBooleanOverride",
                        defaultValue = "new BSecureBooleanOverride()", flags = 256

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
                        returnType = "BComponent", flags = 2304

                )
        }

)
public final class BSecuredBooleanWritable
        extends BBooleanWritable
        implements SecurePoint {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "secureLinkDisplayName"

    /**
     * Slot for the {@code secureLinkDisplayName} property.
     *
     * @see BSecuredBooleanWritable#getSecureLinkDisplayName
     * @see BSecuredBooleanWritable#setSecureLinkDisplayName
     */
    public static final Property secureLinkDisplayName = newProperty(4, "", null);

    public String getSecureLinkDisplayName() {
        return getString(secureLinkDisplayName);
    }

    public void setSecureLinkDisplayName(String v) {
        setString(secureLinkDisplayName, v, null);
    }

    //endregion Property "secureLinkDisplayName"

    //region Property "loginUserName"

    /**
     * Slot for the {@code loginUserName} property.
     *
     * @see BSecuredBooleanWritable#getLoginUserName
     * @see BSecuredBooleanWritable#setLoginUserName
     */
    public static final Property loginUserName = newProperty(4, "", null);

    // Holds the name of the user from the most recent getPermissions call that carried a real
    // user; it changes whenever a different user's permissions are checked.
    public String getLoginUserName() {
        return getString(loginUserName);
    }

    public void setLoginUserName(String v) {
        setString(loginUserName, v, null);
    }

    //endregion Property "loginUserName"

    //region Property "secondaryManagerRoles"

    /**
     * Slot for the {@code secondaryManagerRoles} property.
     *
     * @see BSecuredBooleanWritable#getSecondaryManagerRoles
     * @see BSecuredBooleanWritable#setSecondaryManagerRoles
     */
    public static final Property secondaryManagerRoles = newProperty(4, "", null);

    // Filled by getPermissions from the checking user's BSecureUserMixIn level 2 authenticator
    // role, taken from the same user as loginUserName.
    public String getSecondaryManagerRoles() {
        return getString(secondaryManagerRoles);
    }

    public void setSecondaryManagerRoles(String v) {
        setString(secondaryManagerRoles, v, null);
    }

    //endregion Property "secondaryManagerRoles"

    //region Property "portJace"

    /**
     * Slot for the {@code portJace} property.
     *
     * @see BSecuredBooleanWritable#getPortJace
     * @see BSecuredBooleanWritable#setPortJace
     */
    public static final Property portJace = newProperty(4, "", null);

    // Copied in atSteadyState from BSecuredDashboardConfiguration.getFoxsPort, and only while the
    // point is running.
    public String getPortJace() {
        return getString(portJace);
    }

    public void setPortJace(String v) {
        setString(portJace, v, null);
    }

    //endregion Property "portJace"

    //region Property "ipJace"

    /**
     * Slot for the {@code ipJace} property.
     *
     * @see BSecuredBooleanWritable#getIpJace
     * @see BSecuredBooleanWritable#setIpJace
     */
    public static final Property ipJace = newProperty(4, "", null);

    // Copied in atSteadyState from BSecuredDashboardConfiguration.getIpAddress, and only while the
    // point is running.
    public String getIpJace() {
        return getString(ipJace);
    }

    public void setIpJace(String v) {
        setString(ipJace, v, null);
    }

    //endregion Property "ipJace"

    //region Property "isLicensed"

    /**
     * Slot for the {@code isLicensed} property.
     *
     * @see BSecuredBooleanWritable#getIsLicensed
     * @see BSecuredBooleanWritable#setIsLicensed
     */
    public static final Property isLicensed = newProperty(1, false, null);

    // Mirrors the private _isLicensed flag, because atSteadyState writes both together.
    // isLicensedObject reads this property only while the component is not running.
    public boolean getIsLicensed() {
        return getBoolean(isLicensed);
    }

    public void setIsLicensed(boolean v) {
        setBoolean(isLicensed, v, null);
    }

    //endregion Property "isLicensed"

    //region Property "withinCountRange"

    /**
     * Slot for the {@code withinCountRange} property.
     *
     * @see BSecuredBooleanWritable#getWithinCountRange
     * @see BSecuredBooleanWritable#setWithinCountRange
     */
    public static final Property withinCountRange = newProperty(1, false, null);

    // Mirrors _withinCountRange. It becomes false when registerPoint returns 3 and true for any
    // other return code.
    public boolean getWithinCountRange() {
        return getBoolean(withinCountRange);
    }

    public void setWithinCountRange(boolean v) {
        setBoolean(withinCountRange, v, null);
    }

    //endregion Property "withinCountRange"

    //region Action "setWithAuthentication"

    /**
     * Slot for the {@code setWithAuthentication} action.
     *
     * @see BSecuredBooleanWritable#setWithAuthentication
     */
    public static final Action setWithAuthentication = newAction(256, new BSecureBoolean(), null);

    public void setWithAuthentication(BSecureBoolean parameter) {
        // invoke dispatches through the component's action mechanism to doSetWithAuthentication,
        // which passes the parameter on to setAction.
        invoke(setWithAuthentication, parameter, null);
    }

    //endregion Action "setWithAuthentication"

    //region Action "emergencyAutoWithAuthentication"

    public static final Action emergencyAutoWithAuthentication = newAction(0, new BSecureAuto(), null);

    public void emergencyAutoWithAuthentication(BSecureAuto parameter) {
        // Reaches doEmergencyAutoWithAuthentication and from there emergencyAutoAction, which
        // releases input in1.
        invoke(emergencyAutoWithAuthentication, parameter, null);
    }

    //endregion Action "emergencyAutoWithAuthentication"

    //region Action "autoWithAuthentication"

    public static final Action autoWithAuthentication = newAction(256, new BSecureAuto(), null);

    public void autoWithAuthentication(BSecureAuto parameter) {
        // Also the action that executeOverride schedules on overrideTimer, so an expiring override
        // re-enters autoAction with the credentials copied by convertOverrideToAuto.
        invoke(autoWithAuthentication, parameter, null);
    }

    //endregion Action "autoWithAuthentication"

    //region Action "emergencyActiveWithAuthentication"

    public static final Action emergencyActiveWithAuthentication = newAction(0, new BSecureActiveInactive(), null);

    public void emergencyActiveWithAuthentication(BSecureActiveInactive parameter) {
        // Reaches emergencyActiveAction, which asks for in1 to become true.
        invoke(emergencyActiveWithAuthentication, parameter, null);
    }

    //endregion Action "emergencyActiveWithAuthentication"

    //region Action "emergencyInactiveWithAuthentication"

    public static final Action emergencyInactiveWithAuthentication = newAction(0, new BSecureActiveInactive(), null);

    public void emergencyInactiveWithAuthentication(BSecureActiveInactive parameter) {
        // Reaches emergencyInactiveAction, which asks for in1 to become false.
        invoke(emergencyInactiveWithAuthentication, parameter, null);
    }

    //endregion Action "emergencyInactiveWithAuthentication"

    //region Action "activeWithAuthentication"

    public static final Action activeWithAuthentication = newAction(256, new BSecureBooleanOverride(), null);

    public void activeWithAuthentication(BSecureBooleanOverride parameter) {
        // Reaches activeAction, which overrides in8 to true through executeOverride.
        invoke(activeWithAuthentication, parameter, null);
    }

    //endregion Action "activeWithAuthentication"

    //region Action "InactiveWithAuthentication"

    public static final Action InactiveWithAuthentication = newAction(256, new BSecureBooleanOverride(), null);

    public void InactiveWithAuthentication(BSecureBooleanOverride parameter) {
        // Reaches inactiveAction, which overrides in8 to false through executeOverride.
        invoke(InactiveWithAuthentication, parameter, null);
    }

    //endregion Action "InactiveWithAuthentication"

    //region Action "logFailCase"

    public static final Action logFailCase = newAction(0, BString.make(""), null);

    public void logFailCase(BString parameter) {
        // Dispatched to doLogFailCase, which expects one comma-separated string of up to seven
        // fields.
        invoke(logFailCase, parameter, null);
    }

    //endregion Action "logFailCase"

    //region Action "changeFacetsWithAuthentication"

    public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(), null);

    public void changeFacetsWithAuthentication(BSecureFacet parameter) {
        // Dispatched to doChangeFacetsWithAuthentication, which hands the whole request, this
        // point and the action slot to Helper.
        invoke(changeFacetsWithAuthentication, parameter, null);
    }

    //endregion Action "changeFacetsWithAuthentication"

    //region Action "authenticateUser"

    /**
     * Slot for the {@code authenticateUser} action.
     *
     * @see BSecuredBooleanWritable#authenticateUser
     */
    public static final Action authenticateUser = newAction(4, BString.make(""), null);

    public BComponent authenticateUser(BString parameter) {
        // Dispatched to doAuthenticateUser; the cast assumes the handler returns a BComponent, as
        // Helper.authenticateUser's declared type does.
        return (BComponent) invoke(authenticateUser, parameter, null);
    }

    //endregion Action "authenticateUser"

    //region Action "getSecondaryUsers"

    /**
     * Slot for the {@code getSecondaryUsers} action.
     *
     * @see BSecuredBooleanWritable#getSecondaryUsers
     */
    public static final Action getSecondaryUsers = newAction(4, BString.make(""), null);

    public BComponent getSecondaryUsers(BString parameter) {
        // Dispatched to doGetSecondaryUsers with the primary user's name as the string parameter.
        return (BComponent) invoke(getSecondaryUsers, parameter, null);
    }

    //endregion Action "getSecondaryUsers"

    //region Action "getReasonList"

    /**
     * Slot for the {@code getReasonList} action.
     *
     * @see BSecuredBooleanWritable#getReasonList
     */
    public static final Action getReasonList = newAction(4, null);

    public BString getReasonList() {
        // The list comes from Helper.getReasonsList. getSlotFacetsForAction calls doGetReasonList
        // directly rather than through this wrapper.
        return (BString) invoke(getReasonList, null, null);
    }

    //endregion Action "getReasonList"

    //region Action "getCustomerName"

    /**
     * Slot for the {@code getCustomerName} action.
     *
     * @see BSecuredBooleanWritable#getCustomerName
     */
    public static final Action getCustomerName = newAction(4, null);

    public BString getCustomerName() {
        // The name comes from BSecuredDashboardConfiguration.getCustomerName for this point.
        // getSlotFacetsForAction also reads it directly through doGetCustomerName.
        return (BString) invoke(getCustomerName, null, null);
    }

    //endregion Action "getCustomerName"

    //region Action "getSecondaryUserDetails"

    /**
     * Slot for the {@code getSecondaryUserDetails} action.
     *
     * @see BSecuredBooleanWritable#getSecondaryUserDetails
     */
    public static final Action getSecondaryUserDetails = newAction(4, BString.make(""), null);

    public BComponent getSecondaryUserDetails(BString parameter) {
        // Dispatched to doGetSecondaryUserDetails with the current user's name as the string
        // parameter.
        return (BComponent) invoke(getSecondaryUserDetails, parameter, null);
    }

    //endregion Action "getSecondaryUserDetails"

    //region Action "call"

    /**
     * Slot for the {@code call} action.
     *
     * @see BSecuredBooleanWritable#call
     */
    public static final Action call = newAction(2304, BString.make(""), null);

    public BComponent call(BString parameter) {
        // Dispatched to doCall, which passes the string to Helper.callActionHandler together with
        // this point and the logger.
        return (BComponent) invoke(call, parameter, null);
    }

    //endregion Action "call"

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BSecuredBooleanWritable.class);

    //endregion Type

    /*- ------------ END BAJA AUTO GENERATED CODE -------------- -*/

    //region Persistent Field
    Clock.Ticket overrideTimer;
    //endregion Persistent Field

    //region Secure Actions with Authentication
    private void setAction(BSecureBoolean val) {
        // setAction drives the authenticated write of the fallback slot. The license check runs
        // before anything is submitted, so a license exception lands in the outer catch, is only
        // logged, and nothing is queued or written. Everything after that runs inside the lambda
        // given to Helper.submitAction, and that lambda has its own catch for credential and
        // processing failures.
        try {
            // checkLicense throws until atSteadyState has set both private license flags to true.
            checkLicense();
            log.finest("doSetWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");
            val.loadSlots();
            Helper.submitAction(() -> {
                try {
                    // If verifyActionCredentials throws, the lambda's outer catch logs it, and
                    // neither the queuing branch nor the write branch below runs.
                    Helper.verifyActionCredentials(val, this, setWithAuthentication.getName());
                    // The condition reduces to isSecondaryRemote && !processSecondary, the same
                    // test as the inner if. This branch therefore means a remote second approval
                    // is required and has not yet been processed. Every other case falls to the
                    // else branch, which covers a local approval and the return of a processed
                    // remote request.
                    if (val.getIsSecondaryRemote() && ((!val.getIsSecondaryRemote() || !val.getProcessSecondary()))) {
                        if ((val.getIsSecondaryRemote() && !val.getProcessSecondary())) {
                            log.finest("doSetWithAuthentication - Adding request for Remote authentication ");
                            //Save the Old Value. It could be Null, true or False
                            if (getFallback().getStatus().isNull()) {
                                // The queued request stores the raw old fallback: "Null" when its
                                // status is null, otherwise "true" or "false" from String.valueOf.
                                // The trend record below uses facet text instead.
                                val.setOldValue("Null");
                            } else {
                                val.setOldValue(String.valueOf(getFallback().getValue()));
                            }
                            // The point ord and handle travel with the request, and
                            // addRemoteRequest receives the handle string alongside it.
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            // Log the Remote Authentication Request Queued in the Trend Record.
                            String oldVal;
                            // The trend text uses the point's trueText and falseText facets,
                            // defaulting to "true" and "false". For example, with trueText set to
                            // On, a true fallback is logged as On.
                            if (getFallback().getStatus().isNull()) {
                                oldVal = "Null";
                            } else {
                                if (getFallback().getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }
                            // The requested value is rendered with the same facets. No write has
                            // happened yet, so this is what the approval would apply.
                            String newVal;
                            if (val.getNewValue()) {
                                newVal = getFacets().gets("trueText", "true");
                            } else {
                                newVal = getFacets().gets("falseText", "false");
                            }
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            // The queued record shows the live fallback status as both the old
                            // status and the new status, an action of "Remote Action - Queued",
                            // and an empty remote outcome.
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    getFallback().getStatus().toString(), BAbsTime.make(Clock.millis()), newVal,
                                    getFallback().getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);
                        }
                    } else //Either primary authentication is done locally or Secondary authetication is done or Secondary has been Rejected
                    {
                        try {
                            // The old value is copied before any write, so the record shows the
                            // fallback as it stood when the request arrived.
                            BStatusBoolean oldValue = (BStatusBoolean) getFallback().newCopy(true);
                            BStatusBoolean newValue = null;

                            // Remote, processed and not approved means rejected. The record's new
                            // value becomes the requested value with ok status, and the write
                            // below is skipped.
                            if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
                                newValue = new BStatusBoolean(val.getNewValue(), BStatus.ok);
                            }
                            boolean b = val.getNewValue();

                            // A valid user writes only when approval is local or the remote
                            // approval came back approved. A valid user whose remote approval was
                            // rejected keeps the rejected value set above. An invalid user gets
                            // the requested value with fault status and no write.
                            if (val != null && val.getIsValidUser()) {

                                if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
                                    oldValue = (BStatusBoolean) getFallback().newCopy(true);
                                    // super.doSet is called because this class overrides doSet to
                                    // throw; routing the write through doSet would refuse every
                                    // authenticated set.
                                    super.doSet(BBoolean.make(b));
                                    try {
                                        // The fallback is read back after this 500 ms pause, so
                                        // the logged new value is whatever the slot holds at that
                                        // moment. An interrupt is logged and the read-back still
                                        // happens.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", e);
                                    }
                                    newValue = (BStatusBoolean) getFallback().newCopy(true);

                                }
                            } else {
                                newValue = new BStatusBoolean(b, BStatus.fault);
                            }
                            // The trend record is created only after the write and read-back, so
                            // its timestamp follows the change.
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doSetWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");

                            String oldVal;
                            // Here a null old value is logged as lowercase "null", unlike the
                            // "Null" stored on queued requests.
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal;
                            if (newValue.getStatus().isNull()) {
                                newVal = "null";
                            } else {
                                if (newValue.getValue()) {
                                    newVal = getFacets().gets("trueText", "true");
                                } else {
                                    newVal = getFacets().gets("falseText", "false");
                                }
                            }
                            log.finest("doSetWithAuthentication - newValue {" + newVal + " }");
                            // Trace: remote, processed and approved gives the action "Remote
                            // Action - Invoked" with outcome "Approved". A local request gives
                            // "Invoked" with an empty outcome, because processSecondary is false.
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            String remoteAction = (val.getProcessSecondary()) ? (val.getIsSecondaryApproved()) ? "Approved" : "Rejected" : "";
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal,
                                    newValue.getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);
                            // processRemoteRequest is reached only after the record was appended;
                            // an exception before this point skips it and goes to the catch below.
                            if (val.getIsSecondaryRemote()) {
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE, "doSetWithAuthentication Successfully executed");
                        } catch (Exception ex) {

                            // On any failure in the write or logging, the parameter's flags are
                            // left showing the request as pending and not approved.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);
                        }
                    }
                } catch (Exception ex) {
                    // This catch handles failures from verifyActionCredentials and from the
                    // queuing branch. Those leave the parameter's flags untouched.
                    log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);
                }
            });

        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);
        }
    }

    private void emergencyAutoAction(BSecureAuto val) {
        // Authenticated release of the emergency level, input in1. It follows the same three-way
        // flow as setAction but reads in1 instead of the fallback. When no write happens, it logs
        // the value that would take effect below level 1. Here the log line runs before the
        // license check.
        try {
            log.finest("doEmergencyAutoWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");
            checkLicense();
            Helper.submitAction(() -> {
                try {
                    Helper.verifyActionCredentials(val, this, emergencyAutoWithAuthentication.getName());
                    if (val.getIsSecondaryRemote() && ((!val.getIsSecondaryRemote() || !val.getProcessSecondary()))) {
                        if ((val.getIsSecondaryRemote() && !val.getProcessSecondary())) {
                            log.finest("doEmergencyAutoWithAuthentication - Adding request for Remote authentication ");
                            //Save the Old Value. It could be Null, true or False
                            if (getIn1().getStatus().isNull()) {
                                // Unlike setAction, the queued old value here is facet text rather
                                // than the raw boolean string.
                                val.setOldValue("Null");
                            } else {
                                if (getIn1().getValue()) {
                                    val.setOldValue(getFacets().gets("trueText", "true"));
                                } else {
                                    val.setOldValue(getFacets().gets("falseText", "false"));
                                }
                            }
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String oldVal;
                            if (getIn1().getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                if (getIn1().getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }
                            // Logged as null since this is a new pending request.
                            String newVal = "null";

                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            // The queued record carries nullStatus and "null" as the new value,
                            // because the release result is only known after approval.
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal,
                                    getSlotPathOrd().toString(),
                                    getIn1().getStatus().toString(), BAbsTime.make(Clock.millis()), newVal, BStatus.nullStatus,
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);
                        }
                    } else //Either primary authentication is done locally or Secondary authetication is done or Secondary has been Rejected
                    {
                        try {
                            // in1 is copied before the release so the record can show the
                            // emergency value being cleared.
                            BStatusBoolean oldValue = (BStatusBoolean) getIn1().newCopy(true);
                            BStatusBoolean newValue = null;

                            // Rejected release: newValue is the first input from in2 to in8 whose
                            // status is not nullStatus, otherwise the fallback. For example, with
                            // in2 and in3 null and in4 true, newValue is in4 and the record shows
                            // the true text. The chosen object is the live input slot, not a copy.
                            if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
                                // first active input below the emergency level
                                if (this.getIn2().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn2();
                                } else if (this.getIn3().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn3();

                                } else if (this.getIn4().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn4();

                                } else if (this.getIn5().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn5();

                                } else if (this.getIn6().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn6();

                                } else if (this.getIn7().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn7();

                                } else if (this.getIn8().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn8();

                                } else {
                                    //fallback
                                    newValue = getFallback();
                                }
                            }
                            if (val.getIsValidUser()) {
                                if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
                                    // super.doEmergencyAuto is required because doEmergencyAuto in
                                    // this class logs a failed attempt and throws.
                                    super.doEmergencyAuto();
                                    Thread.sleep(500);
                                    // in1 is read back after the 500 ms pause, so the record shows
                                    // what in1 holds once the release has been applied.
                                    newValue = (BStatusBoolean) getIn1().newCopy(true);
                                    log.finest("doEmergencyAutoWithAuthentication - NewValue [" + newValue.toString() + " ] - Out Value [" + getOut().toString() + "]");
                                }
                            } else {
                                // Invalid user: the same in2-to-fallback search picks the value,
                                // which is then rewrapped with fault status so the record marks a
                                // failed attempt while still showing the lower-level value.
                                if (this.getIn2().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn2();
                                } else if (this.getIn3().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn3();

                                } else if (this.getIn4().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn4();

                                } else if (this.getIn5().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn5();

                                } else if (this.getIn6().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn6();

                                } else if (this.getIn7().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn7();

                                } else if (this.getIn8().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn8();
                                } else {
                                    newValue = getFallback();
                                }
                                //Added value to the new fault status
                                newValue = new BStatusBoolean(newValue.getValue(), BStatus.fault);
                                log.finest("doEmergencyAutoWithAuthentication - NewValue [" + newValue.toString() + " ]");
                            }
                            // SetIsPending To False as the request is completed.
                            val.set("isPending", BBoolean.FALSE);
                            // The record is built after isPending is cleared, so a later exception
                            // in logging sets isPending back to true in the catch.
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doEmergencyAutoWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");

                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                // Before logging, a non-null old value's status is replaced with
                                // BStatus.make(32, activeLevel=1). The recorded old status
                                // therefore names the emergency level rather than in1's live
                                // status.
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal;
                            if (newValue.getStatus().isNull()) {
                                newVal = "null";
                            } else {
                                if (newValue.getValue()) {
                                    newVal = getFacets().gets("trueText", "true");
                                } else {
                                    newVal = getFacets().gets("falseText", "false");
                                }
                            }
                            log.finest("doEmergencyAutoWithAuthentication - newValue {" + newVal + " }");
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            // The remote outcome is empty for local requests. For processed remote
                            // ones it is "Approved" or "Rejected" according to
                            // isSecondaryApproved.
                            String remoteAction = (val.getProcessSecondary()) ? (val.getIsSecondaryApproved()) ? "Approved" : "Rejected" : "";
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal,
                                    newValue.getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                            if (val.getIsSecondaryRemote()) {
                                // Only remote requests are handed back to
                                // Helper.processRemoteRequest, keyed by the same handle string
                                // used when they were queued.
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE, "doEmergencyAutoWithAuthentication Successfully executed");

                        } catch (Exception ex) {

                            // Failure leaves the parameter marked pending and unapproved, the same
                            // as in the other secure actions.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);
                        }
                    }
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);
                }
            });

        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);
        }

    }

    private void emergencyActiveAction(BSecureActiveInactive val) {
        // Authenticated emergency-active command, which asks for in1 to become true through
        // super.doEmergencyActive. The flow matches emergencyAutoAction, except that the queued
        // and rejected records use the true text and an activeLevel 1 status.
        try {
            log.finest("doEmergencyActiveWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");

            checkLicense();
            Helper.submitAction(() -> {
                try {
                    Helper.verifyActionCredentials(val, this, emergencyActiveWithAuthentication.getName());
                    if (val.getIsSecondaryRemote() && ((!val.getIsSecondaryRemote() || !val.getProcessSecondary()))) {
                        if ((val.getIsSecondaryRemote() && !val.getProcessSecondary())) {
                            log.finest("doEmergencyActiveWithAuthentication - Adding request for Remote authentication ");
                            //Save the Old Value. It could be Null, true or False
                            BStatusBoolean oldValue = (BStatusBoolean) getIn1().newCopy(true);
                            // setOldValue receives the raw boolean of in1 even when its status is
                            // null. The oldValueString slot added next separates "Null" from
                            // "true" and "false".
                            val.setOldValue(oldValue.getValue());
                            if (getIn1().getStatus().isNull()) {
                                // Because this uses add, a parameter that already carries a slot
                                // named oldValueString makes this call throw, and the outer lambda
                                // catch logs it.
                                val.add("oldValueString", BString.make("Null"), 256);
                            } else {
                                val.add("oldValueString", BString.make(String.valueOf(getIn1().getValue())), 256);
                            }

                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());

                            Helper.addRemoteRequest(getHandle().toString(), val);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            // The queued new value is always the true text, because emergency
                            // active can only request true.
                            String newVal = getFacets().gets("trueText", "true");

                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            // The old status here has been replaced by the level 1 status whenever
                            // in1 was not null, so queued records for this action show activeLevel
                            // 1 on both sides.
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal,
                                    getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(),
                                    BAbsTime.make(Clock.millis()),
                                    newVal,
                                    BStatus.make(32, BFacets.make("activeLevel", 1)),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                        }


                    } else //Either primary authentication is done locally or Secondary authetication is done or Secondary has been Rejected
                    {
                        try {
                            BStatusBoolean oldValue = (BStatusBoolean) getIn1().newCopy(true);
                            BStatusBoolean newValue = null;
                            if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
                                // Rejected: the record shows true at level 1, the value that was
                                // asked for, with no write.
                                newValue = new BStatusBoolean(true, BStatus.make(32, BFacets.make("activeLevel", 1)));
                            }
                            if (val.getIsValidUser()) {
                                if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
                                    // super.doEmergencyActive bypasses this class's blocking
                                    // override of doEmergencyActive.
                                    super.doEmergencyActive();
                                    Thread.sleep(500);
                                    newValue = (BStatusBoolean) getIn1().newCopy(true);
                                    // The read-back copy is given the activeLevel 1 status so the
                                    // record reports the emergency level, whatever in1's live
                                    // status carries.
                                    newValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
                                }
                            } else {
                                //Added value to the new fault status
                                newValue = new BStatusBoolean(false, BStatus.fault);
                            }
                            // This log line requires newValue to be non-null. It is set by the
                            // rejected branch, the write branch or the invalid-user branch, and
                            // the catch handles any other case.
                            log.finest("doEmergencyActiveWithAuthentication - newValue [" + newValue.toString() + " ]");

                            // SetIsPending To False as the request is completed.
                            val.set("isPending", BBoolean.FALSE);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doEmergencyActiveWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");

                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal;
                            if (newValue.getStatus().isNull()) {
                                newVal = "null";
                            } else {
                                if (newValue.getValue()) {
                                    newVal = getFacets().gets("trueText", "true");
                                } else {
                                    newVal = getFacets().gets("falseText", "false");
                                }
                            }
                            log.finest("doEmergencyActiveWithAuthentication - newValue {" + newVal + " }");
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            // A processed remote request records "Approved" or "Rejected"; local
                            // requests record an empty outcome.
                            String remoteAction = (val.getProcessSecondary()) ? (val.getIsSecondaryApproved()) ? "Approved" : "Rejected" : "";
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal,
                                    getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal,
                                    newValue.getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                            if (val.getIsSecondaryRemote()) {
                                // The processed request is handed back under the component handle
                                // string so Helper can match it with the queued one.
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }

                            log.log(Level.FINE, "doEmergencyActiveWithAuthentication Successfully executed");

                        } catch (Exception ex) {

                            // On failure, the request stays flagged pending and unapproved for
                            // whatever later reads the parameter.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doEmergencyActiveWithAuthentication:", ex);
                        }
                    }
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception in doEmergencyActiveWithAuthentication:", ex);
                }
            });


        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in doEmergencyActiveWithAuthentication:", ex);
        }
    }

    private void emergencyInactiveAction(BSecureActiveInactive val) {
        // Same flow as emergencyActiveAction, with false as the requested value and
        // super.doEmergencyInactive as the write. Here the license check runs before any logging.
        try {
            checkLicense();
            Helper.submitAction(() -> {
                try {
                    Helper.verifyActionCredentials(val, this, emergencyInactiveWithAuthentication.getName());

                    if (val.getIsSecondaryRemote() && ((!val.getIsSecondaryRemote() || !val.getProcessSecondary()))) {
                        if ((val.getIsSecondaryRemote() && !val.getProcessSecondary())) {
                            log.finest("doEmergencyInactiveWithAuthentication - Adding request for Remote authentication ");
                            //Save the Old Value. It could be Null, true or False
                            BStatusBoolean oldValue = (BStatusBoolean) getIn1().newCopy(true);
                            // As in emergencyActiveAction, the raw boolean is stored even when in1
                            // is null, and oldValueString carries the "Null" distinction.
                            val.setOldValue(oldValue.getValue());
                            if (getIn1().getStatus().isNull()) {
                                val.add("oldValueString", BString.make("Null"), 256);
                            } else {
                                val.add("oldValueString", BString.make(String.valueOf(getIn1().getValue())));
                            }
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            // The queued new value is always the false text, since this action can
                            // only request false.
                            String newVal = getFacets().gets("falseText", "false");
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            // The new status is fixed at activeLevel 1 because the request targets
                            // the emergency level.
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal,
                                    getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal, BStatus.make(32, BFacets.make("activeLevel", 1)),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                        }
                    } else {
                        try {
                            BStatusBoolean oldValue = (BStatusBoolean) getIn1().newCopy(true);
                            BStatusBoolean newValue = null;
                            if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
                                // Rejected: the record shows false at level 1 with no write.
                                newValue = new BStatusBoolean(false, BStatus.make(32, BFacets.make("activeLevel", 1)));
                            }
                            // Unlike the auto paths, an invalid user is logged as false with fault
                            // status, not with a value taken from the lower inputs.
                            if (val.getIsValidUser()) {
                                if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
                                    // super.doEmergencyInactive is used because the class's own
                                    // doEmergencyInactive throws.
                                    super.doEmergencyInactive();
                                    Thread.sleep(500);
                                    // in1 is read after the 500 ms pause and stamped with the
                                    // level 1 status for the record.
                                    newValue = (BStatusBoolean) getIn1().newCopy(true);
                                    newValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
                                }
                            } else {
                                //Added value to the new fault status
                                newValue = new BStatusBoolean(false, BStatus.fault);
                            }
                            // SetIsPending To False as the request is completed.
                            val.set("isPending", BBoolean.FALSE);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();


                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal;
                            if (newValue.getStatus().isNull()) {
                                newVal = "null";
                            } else {
                                if (newValue.getValue()) {
                                    newVal = getFacets().gets("trueText", "true");
                                } else {
                                    newVal = getFacets().gets("falseText", "false");
                                }
                            }
                            log.finest("doEmergencyInactiveWithAuthentication - newValue {" + newVal + " }");
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            // Outcome text follows the same rule as the other actions: empty
                            // unless processSecondary is true.
                            String remoteAction = (val.getProcessSecondary()) ? (val.getIsSecondaryApproved()) ? "Approved" : "Rejected" : "";

                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal, newValue.getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                            if (val.getIsSecondaryRemote()) {
                                // Remote requests are completed through Helper after the record is
                                // appended.
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE, "doEmergencyInactiveWithAuthentication action Successfully Completed");

                        } catch (Exception ex) {

                            // A logging or write failure marks the request pending and unapproved.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doEmergencyInactiveWithAuthentication:", ex);
                        }
                    }
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception in doEmergencyInactiveWithAuthentication:", ex);
                }
            });


        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in doEmergencyInactiveWithAuthentication:", ex);
        }

    }

    private void activeAction(final BSecureBooleanOverride val) {
        // Authenticated override to true at level 8, input in8. Approved requests go through
        // executeOverride, which writes in8 and may schedule an automatic release. Queued and
        // rejected records use the true text and activeLevel 8.
        try {
            log.finest("doActiveWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");
            checkLicense();
            Helper.submitAction(() -> {

                try {

                    Helper.verifyActionCredentials(val, this, activeWithAuthentication.getName());

                    if (val.getIsSecondaryRemote() && ((!val.getIsSecondaryRemote() || !val.getProcessSecondary()))) {
                        if ((val.getIsSecondaryRemote() && !val.getProcessSecondary())) {
                            log.finest("doActiveWithAuthentication - Adding request for Remote authentication ");
                            //Save the Old Value. It could be Null, true or False
                            if (getIn8().getStatus().isNull()) {
                                // The raw old in8 value is stored as a string slot, with "Null"
                                // when its status is null. This action does not call setOldValue.
                                val.add("oldValueString", BString.make("Null"), 256);
                            } else {
                                val.add("oldValueString", BString.make(String.valueOf(getIn8().getValue())), 256);
                            }
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String oldVal;
                            if (getIn8().getStatus().isNull()) {
                                oldVal = "null";
                            } else {

                                if (getIn8().getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal = getFacets().gets("trueText", "true");
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            // The queued record uses in8's live status as the old status and a
                            // fixed activeLevel 8 status as the new one.
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal,
                                    getSlotPathOrd().toString(),
                                    getIn8().getStatus().toString(),
                                    BAbsTime.make(Clock.millis()),
                                    newVal,
                                    BStatus.make(32, BFacets.make("activeLevel", 8)),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                        }
                    } else {
                        try {
                            // in8 is copied before the override so the record shows the previous
                            // override value.
                            BStatusBoolean oldValue = (BStatusBoolean) getIn8().newCopy(true);
                            BStatusBoolean newValue = null;
                            if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
                                // Rejected: the record shows true at level 8 without writing in8
                                // or scheduling any expiry.
                                newValue = new BStatusBoolean(true, BStatus.make(32, BFacets.make("activeLevel", 8)));
                            }
                            if (val.getIsValidUser()) {
                                if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
                                    // The duration comes from the parameter's override parent.
                                    // executeOverride takes the place of the base doActive, which
                                    // this class blocks, and receives val so an expiry can reuse
                                    // its credentials.
                                    executeOverride(new BBooleanOverride(val.getOverrideParent().getDuration(), true), val);

                                    Thread.sleep(500);
                                    // The read-back is stamped with the level 8 status so the
                                    // record names the override level.
                                    newValue = (BStatusBoolean) getIn8().newCopy(true);
                                    newValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
                                }
                            } else {
                                // An invalid user is logged as false with fault status, even
                                // though the request was for true.
                                newValue = new BStatusBoolean(false, BStatus.fault);

                            }
                            log.finest("doActiveWithAuthentication - New value [" + newValue.getValue() + " ]");

                            // SetIsPending To False as the request is completed.
                            val.set("isPending", BBoolean.FALSE);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doActiveWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");

                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal;
                            if (newValue.getStatus().isNull()) {
                                newVal = "null";
                            } else {
                                if (newValue.getValue()) {
                                    newVal = getFacets().gets("trueText", "true");
                                } else {
                                    newVal = getFacets().gets("falseText", "false");
                                }
                            }
                            log.finest("doActiveWithAuthentication - newValue {" + newVal + " }");
                            // The expiration prints as "Permanent" when getOverrideExpiration
                            // renders as "null", which is what executeOverride sets for a zero
                            // duration; otherwise it prints "Expires at" plus the time. For
                            // example, with no trueText facet and no expiry the new value reads
                            // "true Permanent".
                            String overideDuration = "Permanent";
                            if (!getOverrideExpiration().toString().contentEquals("null")) {
                                overideDuration = "Expires at " + getOverrideExpiration().toString();
                            }
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            String remoteAction = (val.getProcessSecondary()) ? (val.getIsSecondaryApproved()) ? "Approved" : "Rejected" : "";
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal + " " + overideDuration, newValue.getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                            if (val.getIsSecondaryRemote()) {
                                // Remote requests are returned to Helper only after the record
                                // with the expiry text has been appended.
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }

                            log.log(Level.FINE, "doActiveWithAuthentication Successfully executed");

                        } catch (Exception ex) {

                            // Failure leaves the request pending and unapproved. A timer scheduled
                            // by executeOverride before the failure stays in overrideTimer.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doActiveWithAuthentication:", ex);
                        }
                    }

                } catch (Exception ex) {

                    log.log(Level.SEVERE, "Exception in doActiveWithAuthentication:", ex);
                }
            });

        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in doActiveWithAuthentication:", ex);
        }

    }

    private void inactiveAction(final BSecureBooleanOverride val) {
        // Mirror of activeAction that overrides in8 to false, with the false text and activeLevel
        // 8 in the queued and rejected records. The license check runs before the log line.
        try {
            checkLicense();
            log.finest("doInactiveWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");


            Helper.submitAction(() -> {
                try {
                    Helper.verifyActionCredentials(val, this, InactiveWithAuthentication.getName());


                    if (val.getIsSecondaryRemote() && ((!val.getIsSecondaryRemote() || !val.getProcessSecondary()))) {
                        if ((val.getIsSecondaryRemote() && !val.getProcessSecondary())) {
                            log.finest("doInactiveWithAuthentication - Adding request for Remote authentication ");
                            //Save the Old Value. It could be Null, true or False
                            if (getIn8().getStatus().isNull()) {
                                val.add("oldValueString", BString.make("Null"), 256);
                            } else {
                                val.add("oldValueString", BString.make(String.valueOf(getIn8().getValue())), 256);
                            }
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String oldVal;
                            if (getIn8().getStatus().isNull()) {
                                oldVal = "null";
                            } else {

                                if (getIn8().getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            // The queued new value is always the false text, since this action can
                            // only request false.
                            String newVal = getFacets().gets("falseText", "false");
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal,
                                    getSlotPathOrd().toString(),
                                    getIn8().getStatus().toString(),
                                    BAbsTime.make(Clock.millis()),
                                    newVal,
                                    BStatus.make(32, BFacets.make("activeLevel", 8)),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                        }

                    } else {
                        try {
                            BStatusBoolean oldValue = (BStatusBoolean) getIn8().newCopy(true);
                            BStatusBoolean newValue = null;
                            if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
                                // Rejected: the record shows false at level 8 without touching
                                // in8.
                                newValue = new BStatusBoolean(false, BStatus.make(32, BFacets.make("activeLevel", 8)));
                            }
                            if (val.getIsValidUser()) {

                                if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
                                    // The override value is false, and the duration again comes
                                    // from the parameter's override parent.
                                    executeOverride(new BBooleanOverride(val.getOverrideParent().getDuration(), false), val);

                                    Thread.sleep(500);
                                    // in8 is read back after the pause and given the level 8
                                    // status for the record.
                                    newValue = (BStatusBoolean) getIn8().newCopy(true);
                                    newValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
                                }
                            } else {
                                newValue = new BStatusBoolean(false, BStatus.fault);
                            }
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doInactiveWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");

                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal;
                            if (newValue.getStatus().isNull()) {
                                newVal = "null";
                            } else {
                                if (newValue.getValue()) {
                                    newVal = getFacets().gets("trueText", "true");
                                } else {
                                    newVal = getFacets().gets("falseText", "false");
                                }
                            }
                            log.finest("doInactiveWithAuthentication - newValue {" + newVal + " }");
                            String overideDuration = "Permanent";
                            // The expiry suffix is read after executeOverride has set or cleared
                            // the expiration, so an approved write logs its own expiry.
                            if (!getOverrideExpiration().toString().contentEquals("null")) {
                                overideDuration = "Expires at " + getOverrideExpiration().toString();
                            }
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            String remoteAction = (val.getProcessSecondary()) ? (val.getIsSecondaryApproved()) ? "Approved" : "Rejected" : "";
                            // The new value text carries the override duration suffix, for example
                            // "false Permanent" when no falseText facet is set and there is no
                            // expiry.
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal + " " + overideDuration, newValue.getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);
                            if (val.getIsSecondaryRemote()) {
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }

                            log.log(Level.FINE, "doInactiveWithAuthentication Successfully executed");

                        } catch (Exception ex) {

                            // A failure marks the request pending and unapproved, as in
                            // activeAction.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doInactiveWithAuthentication:", ex);
                        }
                    }
                } catch (Exception ex) {

                    log.log(Level.SEVERE, "Exception in doInactiveWithAuthentication:", ex);
                }
            });

        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in doInactiveWithAuthentication:", ex);
        }

    }

    private void executeOverride(BBooleanOverride override, BSecureBooleanOverride val) {

        // Applies an override by writing in8 directly instead of calling the blocked base doActive
        // or doInactive. The proxy extension is notified first, then in8 gets the override's value
        // with ok status.
        notifyProxyExtForActionInvoked();
        BStatusValue x = getIn8();
        // Reads the value slot of the BBooleanOverride built by the caller: true for activeAction,
        // false for inactiveAction.
        BValue value = override.get("value");


        x.setValueValue(value);
        x.setStatus(BStatus.ok);

        // Cancel any pending override expiry before scheduling a new one
        if (overrideTimer != null) {
            // Only one expiry is tracked. A new override cancels the previous ticket so that an
            // earlier timer cannot release this newer override.
            overrideTimer.cancel();
        }
        BRelTime duration = override.getDuration();

        // Clamp the duration to the configured maximum override duration
        BRelTime maxDuration = fetchMaxOverrideDuration();
        long maxDurationMillis = maxDuration.getMillis();
        long desiredDurationMillis;
        // desiredDurationMillis is assigned inside the condition and read only there. Clamping
        // trace with a maximum of 1 hour: a requested 0 ms becomes 1 hour, 2 hours becomes 1 hour,
        // and 30 minutes stays. When the maximum is 0 or less no clamping happens, so a 0 ms
        // request stays permanent.
        if (maxDurationMillis > 0 && ((desiredDurationMillis = duration.getMillis()) <= 0 || desiredDurationMillis > maxDurationMillis)) {
            duration = maxDuration;
        }

        // A positive duration sets the expiration to now plus the duration and schedules
        // autoWithAuthentication on this component with an auto request built from the override's
        // credentials. Otherwise the expiration is cleared to BAbsTime.NULL, which the override
        // actions log as Permanent.
        if (duration.getMillis() > 0) {
            setOverrideExpiration(BAbsTime.make(Clock.millis() + duration.getMillis()));
            BSecureAuto autoValue = convertOverrideToAuto(val);
            // The ticket is kept in overrideTimer so a later override or autoAction can cancel it
            // before it fires.
            overrideTimer = Clock.schedule(this, duration, autoWithAuthentication, autoValue);
        } else {
            setOverrideExpiration(BAbsTime.NULL);

        }
    }

    private void notifyProxyExtForActionInvoked() {
        try {
            // Any exception from the proxy extension call is printed and swallowed, so the in8
            // write in executeOverride goes ahead regardless.
            getProxyExt().writablePointActionInvoked();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private BSecureAuto convertOverrideToAuto(BSecureBooleanOverride val) {
        // Copies the requester, manager, reason, comments, passwords, ords and secondary-approval
        // flags from the override request into a new auto request. The scheduled expiry then runs
        // autoAction under the same identity and approval state. The action name is set to
        // autoWithAuthentication's, and fields not copied here keep BSecureAuto's defaults.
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
        // The password field is filled from the primary password, the same value also copied into
        // primaryPassword below.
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

    private BRelTime fetchMaxOverrideDuration() {
        // Starts from BRelTime.DEFAULT, and any exception below leaves that value. executeOverride
        // applies no limit when its milliseconds are not positive.
        BRelTime maxDuration = BRelTime.DEFAULT;
        try {
            // When the point is not running, its slots are loaded and leased before its facets are
            // read. The station is handled the same way below.
            if (!isRunning()) {
                loadSlots();
                lease();
            }
            BFacets facets = getFacets();
            // Lookup order: a BRelTime maxOverrideDuration facet on the point wins. Otherwise the
            // station's sysInfo facets are read, keeping the default when that key is absent.
            BObject obj = facets.get("maxOverrideDuration");
            if (obj instanceof BRelTime) {
                maxDuration = (BRelTime) obj;
            } else {
                // The station is resolved from the root slot ord relative to this component. A
                // failed resolve or cast falls to the catch and the default.
                BStation station = (BStation) BOrd.make("station:|slot:/").get(this);
                if (!station.isRunning()) {
                    station.loadSlots();
                    station.lease();
                }
                facets = (BFacets) station.get("sysInfo");
                maxDuration = (BRelTime) facets.get("maxOverrideDuration", maxDuration);
            }
        } catch (Exception ignore) {
        }
        return maxDuration;
    }

    private void autoAction(BSecureAuto val) {
        // Authenticated release of the level 8 override. It runs for user requests and for
        // expiries scheduled by executeOverride. Rejected and invalid-user records show the first
        // non-null input from in9 to in16, otherwise the fallback: the value that would take
        // effect once in8 is cleared.
        try {
            log.finest("doAutoWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");
            checkLicense();
            Helper.submitAction(() -> {

                try {
                    Helper.verifyActionCredentials(val, this, autoWithAuthentication.getName());
                    if (val.getIsSecondaryRemote() && ((!val.getIsSecondaryRemote() || !val.getProcessSecondary()))) {
                        if ((val.getIsSecondaryRemote() && !val.getProcessSecondary())) {
                            log.finest("doAutoWithAuthentication - Adding request for Remote authentication ");
                            //Save the Old Value. It could be Null, true or False
                            if (getIn8().getStatus().isNull()) {
                                // The queued old value is facet text for in8, or "Null" when in8's
                                // status is null.
                                val.setOldValue("Null");
                            } else {
                                if (getIn8().getValue()) {
                                    val.setOldValue(getFacets().gets("trueText", "true"));
                                } else {
                                    val.setOldValue(getFacets().gets("falseText", "false"));
                                }
                            }
                            val.setPointOrd(getSlotPathOrd());
                            val.setComponentHandle(getHandle().toString());
                            Helper.addRemoteRequest(getHandle().toString(), val);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String oldVal;
                            if (getIn8().getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                if (getIn8().getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }


                            // The queued record shows "Null" with nullStatus as the new value,
                            // because the release result depends on approval.
                            String newVal = "Null";
                            String action = "Remote Action - Queued";
                            String remoteAction = "";

                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    getIn8().getStatus().toString(), BAbsTime.make(Clock.millis()), newVal,
                                    BStatus.nullStatus, val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);


                        }
                    } else //Either primary authentication is done locally or Secondary authetication is done or Secondary has been Rejected
                    {
                        try {
                            BStatusBoolean oldValue = (BStatusBoolean) getIn8().newCopy(true);
                            BStatusBoolean newValue = null;
                            // Trace for a rejected release: with in9 null and in10 false, newValue
                            // is in10 and the record shows the false text. The chosen object is
                            // the live input slot.
                            if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
                                // first active input below the override level
                                if (this.getIn9().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn9();
                                } else if (this.getIn10().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn10();

                                } else if (this.getIn11().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn11();

                                } else if (this.getIn12().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn12();

                                } else if (this.getIn13().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn13();

                                } else if (this.getIn14().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn14();

                                } else if (this.getIn15().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn15();

                                } else if (this.getIn16().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn16();

                                } else {
                                    //fallback
                                    newValue = getFallback();
                                }
                            }
                            if (val.getIsValidUser()) {
                                if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
                                    if (overrideTimer != null) {
                                        // Cancelling the ticket first stops a pending expiry from
                                        // running a second auto after this release. When this run
                                        // is itself the expiry, the cancel applies to its own
                                        // ticket.
                                        overrideTimer.cancel();
                                    }
                                    // super.doAuto is needed because doAuto in this class logs a
                                    // failed attempt and throws.
                                    super.doAuto();
                                    Thread.sleep(500);
                                    // in8 is read back after the pause, so the record shows what
                                    // in8 holds after the release.
                                    newValue = (BStatusBoolean) getIn8().newCopy(true);
                                    log.finest("doAutoWithAuthentication - newValue [" + newValue.toString() + " ] - Out Value [" + getOut().toString() + "]");
                                }
                            } else {
                                // Invalid user: the same in9-to-fallback search runs, and the
                                // chosen value is rewrapped with fault status below.
                                if (this.getIn9().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn9();
                                } else if (this.getIn10().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn10();

                                } else if (this.getIn11().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn11();

                                } else if (this.getIn12().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn12();

                                } else if (this.getIn13().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn13();

                                } else if (this.getIn14().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn14();

                                } else if (this.getIn15().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn15();
                                } else if (this.getIn16().getStatus() != BStatus.nullStatus) {
                                    newValue = getIn16();
                                } else {
                                    newValue = getFallback();
                                }
                                //Added value to the new fault status
                                newValue = new BStatusBoolean(newValue.getValue(), BStatus.fault);
                                log.finest("doAutoWithAuthentication - newValue [" + newValue.toString() + " ]");
                            }
                            // SetIsPending To False as the request is completed.
                            val.set("isPending", BBoolean.FALSE);
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.finest("doAutoWithAuthentication - BSecuredTrendRecord {" + r.toString() + " }");

                            String oldVal;
                            if (oldValue.getStatus().isNull()) {
                                oldVal = "null";
                            } else {
                                // A non-null old value gets the activeLevel 8 status, so the
                                // record names the override level being released.
                                oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
                                if (oldValue.getValue()) {
                                    oldVal = getFacets().gets("trueText", "true");
                                } else {
                                    oldVal = getFacets().gets("falseText", "false");
                                }
                            }

                            String newVal;
                            if (newValue.getStatus().isNull()) {
                                newVal = "null";
                            } else {
                                if (newValue.getValue()) {
                                    newVal = getFacets().gets("trueText", "true");
                                } else {
                                    newVal = getFacets().gets("falseText", "false");
                                }
                            }
                            log.finest("doAutoWithAuthentication - newValue {" + newVal + " }");
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            // Expiry-triggered runs carry the flags copied from the original
                            // override, so their outcome text matches that request's approval
                            // state.
                            String remoteAction = (val.getProcessSecondary()) ? (val.getIsSecondaryApproved()) ? "Approved" : "Rejected" : "";
                            r.set(val.getUserName(), val.getReasonForChange(), val.getManager(), oldVal, getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(), BAbsTime.make(Clock.millis()), newVal,
                                    newValue.getStatus(),
                                    val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getUserName()), Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);

                            if (val.getIsSecondaryRemote()) {
                                // Remote requests are returned to Helper under the component
                                // handle string after logging.
                                Helper.processRemoteRequest(getHandle().toString(), val);
                            }
                            log.log(Level.FINE, "doAutoWithAuthentication Successfully executed");

                        } catch (Exception ex) {

                            // Failure marks the request pending and unapproved; overrideTimer may
                            // already have been cancelled by then.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);
                        }
                    }
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);
                }
            });

        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);
        }

    }

    //endregion Secure Actions with Authentication

    //region Function calls need to block these functions already covered with Authentication as part of setWithAuthentication function

    @Override
    public void doSet(BBoolean v) {
        // Blocked: the base set action is refused for every caller. The attempt is logged through
        // Helper.logFailedAttempt and a LocalizableRuntimeException is thrown. setAction reaches
        // the real write through super.doSet instead.
        Helper.logFailedAttempt(this, set.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
    }

    @Override
    public void doEmergencyAuto() {
        // Blocks the base emergencyAuto action; emergencyAutoAction releases in1 through
        // super.doEmergencyAuto.
        Helper.logFailedAttempt(this, emergencyAuto.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
    }

    @Override
    public void doEmergencyActive() {
        // Blocks the base emergencyActive action; emergencyActiveAction writes through
        // super.doEmergencyActive.
        Helper.logFailedAttempt(this, emergencyActive.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
    }

    @Override
    public void doEmergencyInactive() {
        // Blocks the base emergencyInactive action; emergencyInactiveAction writes through
        // super.doEmergencyInactive.
        Helper.logFailedAttempt(this, emergencyInactive.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
    }

    public void doActive(BOverride override) {
        // Blocks the base active override. activeAction reaches in8 through executeOverride rather
        // than through any super call.
        Helper.logFailedAttempt(this, active.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
    }

    public void doInactive(BOverride override) {
        // Blocks the base inactive override. inactiveAction writes in8 through executeOverride.
        Helper.logFailedAttempt(this, inactive.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
    }

    @Override
    public void doAuto() {
        // Blocks the base auto action. autoAction and scheduled expiries release in8 through
        // super.doAuto.
        Helper.logFailedAttempt(this, auto.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
    }

    //endregion Function calls need to block only these functions already covered with Authentication as part of setWithAuthentication function

    //region Secure Actions with Authentication - Auto Execute
    public void doSetWithAuthentication(BSecureBoolean val) {
        // Dispatch target for setWithAuthentication. setAction catches every exception, so
        // failures in the secure flow appear only in the log and never reach the caller.
        setAction(val);
    }


    public void doEmergencyAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
        // Declares InterruptedException, but emergencyAutoAction catches every exception itself,
        // including the interrupt from its pause.
        emergencyAutoAction(val);
    }


    public void doAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
        // Reached both by user invocations and by the expiry that executeOverride schedules
        // through Clock.schedule.
        autoAction(val);

    }

    public void doEmergencyActiveWithAuthentication(BSecureActiveInactive val) {

        // Passes straight to emergencyActiveAction, which does its own license check and logging.
        emergencyActiveAction(val);
    }

    public void doEmergencyInactiveWithAuthentication(BSecureActiveInactive val) throws InterruptedException {
        // Passes straight to emergencyInactiveAction; no exception leaves it.
        emergencyInactiveAction(val);
    }

    public void doActiveWithAuthentication(final BSecureBooleanOverride val) throws InterruptedException {
        // Passes straight to activeAction, which may replace overrideTimer.
        activeAction(val);
    }

    public void doInactiveWithAuthentication(BSecureBooleanOverride val) throws InterruptedException {
        // Passes straight to inactiveAction, which may replace overrideTimer.
        inactiveAction(val);

    }

    public void doChangeFacetsWithAuthentication(final BSecureFacet facets) {

        // Facet changes are authenticated and logged entirely by Helper, which receives this
        // point, the logger and the action slot.
        Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);

    }

    //endregion Secure Actions with Authentication - Auto Execute

    //region Rename

    public void checkRename(Property property, String newName, Context context) {

        // Every rename is refused whatever the property or new name: the configureRename lexicon
        // text is logged, then thrown in a LocalizableRuntimeException.
        log.log(Level.SEVERE,
                "Exception in checkRename method of BooleanWritable point" + Sys.getModuleForClass(this.getClass()).getModuleName(),
                lexicon.get("Text.error.configureRename"));
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(),
                lexicon.get("Text.error.configureRename"));

    }

    @Override
    public void checkSetFlags(Slot slot, int flags, Context context) {
        // Outside startup, Helper.checkSetFlags runs before the base check. An exception from
        // either is logged and rethrown unchanged, so the flag change is rejected.
        try {
            if (!starting) {
                Helper.checkSetFlags(this, slot, flags, context);
            }
            super.checkSetFlags(slot, flags, context);
        } catch (Exception ex) {
            log.log(Level.SEVERE,
                    "Exception in checkSetFlags:",
                    ex);
            throw ex;
        }
    }

    // Supplies the configureRename and license.pointCount.exceeded texts used by checkRename and
    // checkLicense.
    protected Lexicon lexicon = Lexicon.make(BSecuredBooleanWritable.class);
    //endregion Rename

    //region Start
    @Override
    public void started() throws Exception {

        // Startup order: set the starting guard, apply the helper's flags and the call slot's
        // flag, clear the guard, then run the base start. atSteadyState is called from here only
        // when the dashboard configuration reports its license check as done. Otherwise the
        // license flags stay false until the framework's steady-state callback runs it.
        try {
            // This flag must be set before the setFlags calls below. Otherwise checkSetFlags would
            // apply the Helper check to the point's own startup flag changes.
            starting = true;

            /*
              This is the Important non negotiable section of the code, without this section none of the secure events can be logged and eSignature Security Dashboard will be out of sync with the station default security configuration
             */
            Helper.setStartedFlags(this);
            //This is to hide the Call Action in station navigation tree; this action should be ONLY visible to Widget user.
            BSecureNiagaraProxyExt.setFlags(this, getSlot("call"), 4, true);
            // The guard is cleared before super.started, so flag changes made during the base
            // startup get the Helper check.
            starting = false;
            super.started();
            // When this call happens, atSteadyState can run here and again through the framework's
            // own steady-state callback, each time registering the point.
            if (BSecuredDashboardConfiguration.getIsLicenseCheckDone()) {
                atSteadyState();
            }
        } catch (Exception ex) {
            // Startup exceptions are logged and swallowed. When this happens before atSteadyState,
            // the license flags keep their earlier values, false on a fresh instance, and secure
            // actions then fail checkLicense.
            log.log(Level.SEVERE, "Exception in started:", ex);
        } finally {
            // The finally clears the guard even when setStartedFlags or setFlags throws before the
            // earlier clear.
            starting = false;
        }

    }

    //endregion Start

    //region STEADY STATE - No Custome Code making consistant with other Plugins
    public void atSteadyState() throws Exception {
        // Registers the point with the dashboard configuration and turns the return code into the
        // two license flags. Trace: code 2 gives unlicensed but within range; code 3 gives
        // licensed but over the count; any other code, such as 0 or 1, gives both true.
        super.atSteadyState();
        try {
            // Only a running point records its address and registers; otherwise the flags keep
            // their current values.
            if (isRunning()) {
                setIpJace(BSecuredDashboardConfiguration.getIpAddress());
                setPortJace(BSecuredDashboardConfiguration.getFoxsPort());
                int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
                log.finest("atSteadyState - returnCode [" + returnCode + "]");
                if (returnCode == 2) {
                    _isLicensed = false;
                } else {
                    _isLicensed = true;
                }
                // The private flags drive checkLicense, and the properties expose the same values
                // as slots.
                setIsLicensed(_isLicensed);
                if (returnCode == 3) {
                    _withinCountRange = false;
                } else {
                    _withinCountRange = true;
                }
                setWithinCountRange(_withinCountRange);
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in atSteadyState:", ex);
        }
    }

    public void checkLicense() {
        // Both flags start false, so every secure action fails here until atSteadyState succeeds.
        // The license test comes first, so with both false the feature exception is thrown rather
        // than the count exception.
        if (!_isLicensed) {
            throw new FeatureNotLicensedException("tridium:eSignature");
        }
        if (!_withinCountRange) {
            throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
        }
    }

    //endregion STEADY STATE - No Custome Code making consistant with other Plugins

    //region Get Action Parameter Default
    @Override
    public BValue getActionParameterDefault(final Action action) {
        try {
            // Builds prefilled parameter objects for the authenticated actions so callers start
            // from current point data. Any other action gets the base default. Each object carries
            // the slot facets from getSlotFacetsForAction and its action name.
            BBoolean value = null;
            BOverride o = new BOverride();
            log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");

            if (action == setWithAuthentication) {
                // Takes the base set action's default, so the proposed value matches what the
                // plain set action would offer. The old value is the current out value as text,
                // for example "true".
                value = (BBoolean) super.getActionParameterDefault(BBooleanWritable.set);
                final BSecureBoolean b = new BSecureBoolean(value.getBoolean());
                BFacets f = getSlotFacetsForAction(action);
                b.setSecureSlotFacets(f);
                b.setOldValue(String.valueOf(getOut().getValue()));
                b.setActionName(setWithAuthentication.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureBoolean - [" + b.toString() + "]");
                return b;

            } else if (action == activeWithAuthentication) {

                o = (BOverride) super.getActionParameterDefault(BBooleanWritable.active);

                final BSecureBooleanOverride s = new BSecureBooleanOverride(o);
                // The old value is copied only when out's status is not nullStatus; otherwise the
                // parameter keeps its own default old value.
                if (getOut().getStatus() != BStatus.nullStatus) {
                    s.setOldValue(getOut().getBoolean()); // Old value taken from the current output
                }
                // The requested value is fixed to true here and to false in the inactive branch,
                // whatever the base override default carried.
                s.setValue(true);
                BFacets f = getSlotFacetsForAction(action);
                s.setSecureSlotFacets(f);

                s.setActionName(activeWithAuthentication.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureBooleanOverride - [" + s.toString() + "]");
                return s;

            } else if (action == InactiveWithAuthentication) {

                o = (BOverride) super.getActionParameterDefault(BBooleanWritable.inactive);

                final BSecureBooleanOverride s = new BSecureBooleanOverride(o);
                if (getOut().getStatus() != BStatus.nullStatus) {
                    s.setOldValue(getOut().getBoolean()); // Old value taken from the current output
                }
                s.setValue(false);
                BFacets f = getSlotFacetsForAction(action);
                s.setSecureSlotFacets(f);

                s.setActionName(InactiveWithAuthentication.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureBooleanOverride - [" + s.toString() + "]");
                return s;

            } else if (action == changeFacetsWithAuthentication) {

                final BSecureFacet f = new BSecureFacet();
                // The facet request records the current facets and the point's slot path so the
                // change can be logged against both.
                f.setOldFacets(getFacets());
                f.setPointName(getSlotPathOrd().toString());

                BFacets actionFacets = getSlotFacetsForAction(action);
                f.setSecureSlotFacets(actionFacets);
                f.setActionName(changeFacetsWithAuthentication.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureFacet - [" + f.toString() + "]");
                return f;

            } else if (action == call) {
                log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning() + "]");
                // The call parameter records the point's slot path and the call action's facets
                // for the widget handler.
                final BSecureCall bSecureCall = new BSecureCall();
                bSecureCall.setPointName(getSlotPathOrd().toString());
                BFacets actionFacets = getSlotFacetsForAction(action);
                bSecureCall.setSecureSlotFacets(actionFacets);
                bSecureCall.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] ");

                return bSecureCall;
            } else if (action == autoWithAuthentication || action == emergencyAutoWithAuthentication) {

                // Both auto variants share one parameter shape and differ only in the action name
                // stored on it.
                final BSecureAuto secureAuto = new BSecureAuto();
                BFacets actionFacets = getSlotFacetsForAction(action);
                secureAuto.setSecureSlotFacets(actionFacets);
                secureAuto.setActionName(action.getName());
                log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureAuto - [" + secureAuto.toString() + "]");
                return secureAuto;
            } else if (action == emergencyActiveWithAuthentication || action == emergencyInactiveWithAuthentication) {
                final BSecureActiveInactive secureActiveInactive = new BSecureActiveInactive();
                BFacets actionFacets = getSlotFacetsForAction(action);
                secureActiveInactive.setSecureSlotFacets(actionFacets);
                secureActiveInactive.setActionName(action.getName());
                // The new value is true only for emergencyActiveWithAuthentication and false for
                // emergencyInactiveWithAuthentication.
                secureActiveInactive.setNewValue(action == emergencyActiveWithAuthentication);
                log.finest("getActionParameterDefault - [" + action.getName() + "] - SecureActiveInactive - [" + secureActiveInactive.toString() + "]");
                return secureActiveInactive;
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in getActionParameterDefault:", ex);
            // Exceptions are logged and rethrown, so a failure while building a default reaches
            // the caller.
            throw ex;
        }
        return super.getActionParameterDefault(action);

    }

    //endregion Get Action Parameter Default

    //region Get Slot Facets For Action

    public BFacets getSlotFacetsForAction(Slot slot) {
        // Only the listed secure and base control action slots get Helper-built facets, which
        // receive the license state, the reason list and the customer name. Each call fetches the
        // reasons and customer name again.
        if (slot == setWithAuthentication || slot == emergencyInactiveWithAuthentication || slot == emergencyActiveWithAuthentication ||
                slot == emergencyAutoWithAuthentication || slot == autoWithAuthentication || slot == activeWithAuthentication ||
                slot == InactiveWithAuthentication || slot == changeFacetsWithAuthentication || slot == call || slot == set ||
                slot == emergencyInactive || slot == emergencyActive || slot == emergencyAuto || slot == auto || slot == active || slot == inactive) {
            BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), getFacets(), isLicensedObject(), doGetReasonList(), doGetCustomerName(), log);
            if (facets != null) {
                // The point's trueText and falseText facets are copied over the Helper result so
                // the action's value labels match the point. If Helper returns null, or the slot
                // is not listed, the base slot facets are returned.
                if (getFacets().get("trueText") != null) {
                    facets = BFacets.make(facets, "trueText", getFacets().get("trueText").toDataValue());
                }
                if (getFacets().get("falseText") != null) {
                    facets = BFacets.make(facets, "falseText", getFacets().get("falseText").toDataValue());
                }
                return facets;
            }
        }
        return super.getSlotFacets(slot);
    }

    //endregion Get Slot Facets For Action

    //region Log the Other Exceptions from the Customer's standard function

    public void doLogFailCase(BString failCase) {
        // Writes a trend record for a failure reported as one comma-separated string: user,
        // reason, manager, old value, point name, status text and new value. Missing trailing
        // fields stay null; for example "op,no access,mgr" fills only user, reason and manager. A
        // field containing a comma shifts every later field by one, and fields after the seventh
        // are ignored.
        try {
            BSecuredTrendRecord r = Helper.makeTrendRecord();
            log.finest("doLogFailCase - BSecuredTrendRecord {" + r.toString() + " }");
            String temp = failCase.toString();
            String[] tempList = temp.split(",");
            int size = tempList.length;
            String userName = null, reason = null, manager = null, oldValue = null, pointName = null, statusValue = null, newValue = null;
            if (size >= 1) {
                userName = tempList[0];
            }
            if (size >= 2) {
                reason = tempList[1];
            }
            if (size >= 3) {
                manager = tempList[2];
            }
            if (size >= 4) {
                oldValue = tempList[3];
            }
            if (size >= 5) {
                pointName = tempList[4];
            }
            if (size >= 6) {
                statusValue = tempList[5];
            }
            if (size >= 7) {
                newValue = tempList[6];
            }
            // The timestamp uses the local time zone and the status is fixed at BStatus.make(2).
            // Three text fields are empty strings, and full names are looked up for user and
            // manager.
            r.set(userName, reason, manager, oldValue, pointName, statusValue, BAbsTime.make(BAbsTime.now(), BTimeZone.getLocal()), newValue, BStatus.make(2), "", "", "", Helper.getFullNameOfUser(userName), Helper.getFullNameOfUser(manager));
            Helper.appendFacetsHistory(r);
            log.log(Level.FINE, "doLogFailCase Successfully executed");
        } catch (Exception ex) {
            // Errors are logged and not rethrown, so the failure-logging action never fails its
            // caller.
            log.log(Level.SEVERE, "Exception in doLogFailCase:", ex);
        }
    }

    //endregion Log the Other Exceptions from the Customer's standard function

    //region These functions will be used to add Items to the dropdown Authentication Manager and the Approving Manager
    public BComponent doAuthenticateUser(BString credentials) {
        // Returns whatever Helper.authenticateUser builds from the credential string; nothing here
        // parses it.
        return Helper.authenticateUser(credentials);
    }

    /*
    This function will get the Secondary Authentication Users List.
     */
    public BComponent doGetSecondaryUsers(BString primaryUserName) {
        // Delegates with this point as context and the primary user's name, returning Helper's
        // component unchanged.
        return Helper.getSecondaryUsers(this, primaryUserName);
    }

    public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser) {
        // Delegates with this point and the current user's name to Helper.getSecondaryUserDetails.
        return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
    }


    //endregion These functions will be used to add Items to the dropdown Authentication Manager and the Approving Manager

    //region Call Action to support Widget's data fetching functionalities
    public BComponent doCall(BString parameter) {
        // The widget's request string and this point's logger go to Helper.callActionHandler,
        // whose component is returned as is.
        return Helper.callActionHandler(this, parameter, log);
    }

    //endregion Call Action to support Widget's data fetching functionalities

    public BITable getData(String ordStr) {
        // Resolves the ord relative to this point and casts the result to BITable. A bad ord, a
        // failed resolve or a non-table result is logged and null is returned, so callers must
        // check for null.
        BITable table = null;
        try {
            log.finest("getData - ord {" + ordStr + "}");
            BOrd ord = BOrd.make(ordStr);
            table = (BITable) ord.resolve(this).get();
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in getData:", ex);
        }
        return table;
    }

    public BComponent getPointData(String ordStr) {
        // Same as getData but casts to BComponent. Any failure, including a result of another
        // type, is logged and yields null.
        BComponent table = null;
        try {
            log.finest("getPointData - Ord {" + ordStr + "}");
            BOrd ord = BOrd.make(ordStr);
            table = (BComponent) ord.resolve(this).get();
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in getPointData:", ex);
        }
        return table;
    }

    @Override
    public AgentList getAgents(Context context) {
        // Moves the secured component menu agent to the top of the base list so it is offered
        // first. Any exception from toTop or from reading the first entry is logged and rethrown.
        AgentList agentlist = super.getAgents(context);
        try {
            agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
            log.finest("getAgents - " + agentlist.get(0));
        } catch (Exception ex) {
            log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents:", ex);
            throw ex;
        }
        return agentlist;
    }

    public boolean isLicensedObject() {
        // A running point reports the station-wide license state from the dashboard configuration.
        // A stopped one falls back to the isLicensed property written by atSteadyState.
        if (isRunning() == true) {
            return BSecuredDashboardConfiguration.getIsStationLicensed();
        } else {
            return getIsLicensed();
        }
    }

    @Override
    public BPermissions getPermissions(Context cx) {
        // Each permission check with a real user records that user's name and level 2
        // authenticator role on this point, so the properties hold the latest checker. Null,
        // decoding and user-less contexts are skipped. A failure reading the user or its mix-in is
        // logged, and the base permissions are still returned.
        try {
            if (cx == null || cx == Context.decoding || cx.getUser() == null) {
                // continue
            } else {
                setLoginUserName(cx.getUser().getUsername());
                setSecondaryManagerRoles(((BSecureUserMixIn) cx.getUser().getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in getPermissions:", e);
        }
        return super.getPermissions(cx);
    }

    public BString doGetReasonList() {
        // Called through the getReasonList action and directly from getSlotFacetsForAction.
        return Helper.getReasonsList(this);
    }

    public BString doGetCustomerName() {
        // Wraps the dashboard configuration's customer name for this point in a BString.
        return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
    }

    // One logger is shared by every instance of this point type, so its level controls the
    // finest-level trace lines in all secure actions.
    protected static final Logger log = Logger.getLogger("electronicSignature:SecureBooleanWritable");
    public String customerName;
    // False until atSteadyState registers the point, so checkLicense refuses every secure action
    // before then.
    private boolean _isLicensed = false;
    // False until registerPoint returns a code other than 3, and checked after _isLicensed in
    // checkLicense.
    private boolean _withinCountRange = false;
    // Guard read by checkSetFlags. It is true only between the start of started() and the line
    // before super.started.
    private boolean starting = false;
}
