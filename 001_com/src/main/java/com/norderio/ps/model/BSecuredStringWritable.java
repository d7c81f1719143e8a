/*
 * Builds a string writable point whose value-changing actions go through authenticated requests
 * and leave an audit trend record. The inherited set, override, emergency override, auto and
 * emergency auto actions are refused and logged as failed attempts. Each has a With Authentication
 * action that checks the license, verifies credentials through Helper, and then takes one of three
 * paths: run the base behaviour through super, queue the request for a remote second approver, or
 * apply that approver's decision. Each successful path builds a BSecuredTrendRecord with old and
 * new value and status. License state comes from the point's registration result in atSteadyState
 * and is held in two private flags that checkLicense reads before any work is submitted.
 */
package com.norderio.ps.model;

import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BSecureUserMixIn;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.BSecureString;
import com.norderio.ps.model.parameters.BSecureStringOverride;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.control.BStringWritable;
import javax.baja.control.util.BStringOverride;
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
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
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
import javax.baja.util.Lexicon;

/**
 * The point keeps all the priority inputs and the out slot of BStringWritable. Its own overrides
 * of the base actions throw, so the only way to change the value is through the authenticated
 * actions declared here. Those actions reach the base logic by calling super directly.
 */
@NiagaraType
@NiagaraProperties({
        // These annotation entries repeat the names, defaults and flags passed to newProperty and
        // newAction further down, so a change to one side needs the matching change on the other.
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
                name = "ipJace",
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
        // Each authenticated action takes a parameter object from the parameters package that
        // carries the requester, the manager, comments, remote-approval flags and the requested
        // value. The query actions return BString or BComponent results built by Helper.
        @NiagaraAction(
                name = "setWithAuthentication",
                parameterType = "BSecureString",
                defaultValue = "new BSecureString()",
                flags = 256
        ),
        @NiagaraAction(
                name = "emergencyOverrideWithAuthentication",
                parameterType = "BSecureString",
                defaultValue = "new BSecureString()"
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
                parameterType = "BSecureStringOverride",
                defaultValue = "new BSecureStringOverride()",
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
public final class BSecuredStringWritable extends BStringWritable implements SecurePoint {

    public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }

    public void setSecureLinkDisplayName(String v) { setString(secureLinkDisplayName,v,null); }

    public static final Property secureLinkDisplayName = newProperty(4,"",null);

    public String getLoginUserName() { return getString(loginUserName); }

    public void setLoginUserName(String v) { setString(loginUserName,v,null); }

    // Written by getPermissions with the user name of whichever context last asked for
    // permissions, so it tracks the most recent caller rather than a fixed owner.
    public static final Property loginUserName = newProperty(4,"",null);

    public String getSecondaryManagerRoles() { return getString(secondaryManagerRoles); }

    public void setSecondaryManagerRoles(String v) { setString(secondaryManagerRoles,v,null); }

    // Written by getPermissions from the caller's BSecureUserMixIn level-2 authenticator role, and
    // overwritten on every permission query that carries a user.
    public static final Property secondaryManagerRoles = newProperty(4,"",null);
    public String getIpJace() { return getString(ipJace); }

    public void setIpJace(String v) { setString(ipJace,v,null); }

    // Set in atSteadyState from BSecuredDashboardConfiguration.getIpAddress, only while the point
    // is running and just before the point registers itself.
    public static final Property ipJace = newProperty(4,"",null);

    public String getPortJace() { return getString(portJace); }

    public void setPortJace(String v) { setString(portJace,v,null); }

    // Holds the value of BSecuredDashboardConfiguration.getFoxsPort. It is written in the same
    // atSteadyState step as ipJace.
    public static final Property portJace = newProperty(4,"",null);

    public boolean getIsLicensed() { return getBoolean(isLicensed); }

    public void setIsLicensed(boolean v) { setBoolean(isLicensed,v,null); }

    // Persisted copy of _isLicensed written by atSteadyState. isLicensedObject reads it only when
    // the point isn't running, because a running point asks the station-wide flag instead.
    public static final Property isLicensed = newProperty(1,false,null);

    public boolean getWithinCountRange() { return getBoolean(withinCountRange); }

    public void setWithinCountRange(boolean v) { setBoolean(withinCountRange,v,null); }

     // Persisted copy of _withinCountRange written by atSteadyState. checkLicense reads the
     // private field, not this property.
     public static final Property withinCountRange = newProperty(1,false,null);

    public void setWithAuthentication(BSecureString parameter) { invoke(setWithAuthentication,parameter,null); }

    // Authenticated counterpart of set. Its default parameter is built in
    // getActionParameterDefault, and its handler forwards to setAction.
    public static final Action setWithAuthentication = newAction(256,new BSecureString(),null);

    public void emergencyOverrideWithAuthentication(BSecureString parameter) { invoke(emergencyOverrideWithAuthentication,parameter,null); }

    // Authenticated counterpart of emergencyOverride. It writes in1 through
    // super.doEmergencyOverride once the requester is a valid user.
    public static final Action emergencyOverrideWithAuthentication = newAction(0,new BSecureString(),null);

    public void emergencyAutoWithAuthentication(BSecureAuto parameter) { invoke(emergencyAutoWithAuthentication,parameter,null); }

    // Authenticated counterpart of emergencyAuto. It clears in1 through super.doEmergencyAuto and
    // shares its default parameter branch with autoWithAuthentication.
    public static final Action emergencyAutoWithAuthentication = newAction(0,new BSecureAuto(),null);

    public void autoWithAuthentication(BSecureAuto parameter) { invoke(autoWithAuthentication,parameter,null); }

    // Releases in8. executeOverride also schedules this action on the clock to end a timed
    // override, passing a BSecureAuto copied from the override request.
    public static final Action autoWithAuthentication = newAction(256,new BSecureAuto(),null);

    public void overrideWithAuthentication(BSecureStringOverride parameter) { invoke(overrideWithAuthentication,parameter,null); }

    // The BSecureStringOverride parameter wraps a BStringOverride whose value and duration are
    // applied by executeOverride.
    public static final Action overrideWithAuthentication = newAction(256,new BSecureStringOverride(),null);

    public void logFailCase(BString parameter) { invoke(logFailCase,parameter,null); }

    // The BString argument is a comma-separated record that doLogFailCase splits positionally into
    // a fault trend record.
    public static final Action logFailCase = newAction(0,BString.make(""),null);

    public void changeFacetsWithAuthentication(BSecureFacet parameter) { invoke(changeFacetsWithAuthentication,parameter,null); }

    // Handled entirely by Helper.changeFacetsWithAuthentication. Its default parameter carries the
    // current facets as the old facets.
    public static final Action changeFacetsWithAuthentication = newAction(0,new BSecureFacet(),null);

    public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser,parameter,null); }

    // Returns the component Helper.authenticateUser builds from the credentials string.
    public static final Action authenticateUser = newAction(4,BString.make(""),null);

    public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers,parameter,null); }

    // Returns the component Helper.getSecondaryUsers builds for the given primary user name.
    public static final Action getSecondaryUsers = newAction(4,BString.make(""),null);

    public BString getReasonList() { return (BString)invoke(getReasonList,null,null); }

    // getSlotFacetsForAction also calls the handler behind this action directly, so the reason
    // list is fed into every secured action's facets.
    public static final Action getReasonList = newAction(4,null);

    public BString getCustomerName() { return (BString)invoke(getCustomerName,null,null); }

    // getSlotFacetsForAction also calls the handler behind this action, which asks
    // BSecuredDashboardConfiguration for the name.
    public static final Action getCustomerName = newAction(4,null);

    public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails,parameter,null); }

    // Returns the component Helper.getSecondaryUserDetails builds for the given logged-in user.
    public static final Action getSecondaryUserDetails = newAction(4,BString.make(""),null);

    public BComponent call(BString parameter) { return (BComponent)invoke(call,parameter,null); }

    // Generic entry point routed to Helper.callActionHandler. started changes this slot's flags
    // through BSecureNiagaraProxyExt.setFlags.
    public static final Action call = newAction(2304,BString.make(""),null);
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSecuredStringWritable.class);

    public String customerName;

    // Handles setWithAuthentication. The license check runs on the caller's thread, and everything
    // else runs inside the lambda given to Helper.submitAction. The old and new values are taken
    // from the fallback slot, because super.doSet writes the fallback.
    private void setAction(BSecureString val) {
        try{
            // Throws when either private license flag is false. The outer catch turns that into a
            // log entry, so the lambda is never submitted and the caller sees no exception.
            checkLicense();

            log.log(Level.FINEST, "doSetWithAuthentication - getIsSecondaryRemote() ["+val.getIsSecondaryRemote()+
                    " ] - getProcessSecondary() ["+val.getProcessSecondary() +
                    " ]- getIsSecondaryApproved() ["+(val.getIsSecondaryApproved()) +
                    " ] - NewValue ["+val.getNewValue().toString() +
                    " ] - ValidUser ["+val.getIsValidUser()+
                    " ]");
            // Errors inside the lambda are caught and logged inside it, so neither a credential
            // failure nor a write failure escapes Helper.submitAction.
            Helper.submitAction(
                () -> {
                try{

                    // Runs before any branching, so a request that fails verification records
                    // nothing and changes nothing. The exception goes to the lambda's outer catch.
                    Helper.verifyActionCredentials(val,this,setWithAuthentication.getName());

                    // The request is handled here either when it is local, or when it is a remote
                    // request now being processed by the second approver. A remote request that
                    // has not been processed falls to the queueing branch below.
                    if(!val.getIsSecondaryRemote() ||
                            (val.getIsSecondaryRemote() &&
                             val.getProcessSecondary())){
                        try{
                            // Takes a copy of the fallback before any write, so the trend keeps
                            // the value as it was even after super.doSet changes the slot.
                            BStatusString oldValue = (BStatusString)this.getFallback().newCopy(true);
                            BStatusString newValue = null;
                            // When the second approver rejects the request, nothing is written,
                            // and the trend records the requested value with ok status.
                            if(val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()){
                                newValue = new BStatusString( val.getNewValue(), BStatus.ok);
                            }
                            // A valid user with an approved or local request writes the value. An
                            // invalid user gets a fault record with the requested value. A valid
                            // but rejected request keeps the value preset just above.
                            if(val != null && val.getIsValidUser()){
                                if(!val.getIsSecondaryRemote() ||
                                   (val.getIsSecondaryRemote() &&
                                    val.getProcessSecondary() &&
                                    val.getIsSecondaryApproved())){
                                    // Calls the base set directly, because this class's own doSet
                                    // always throws.
                                    super.doSet(BString.make(val.getNewValue()));
                                    try {
                                        // Waits 500 ms after the write before reading the fallback
                                        // back, so the recorded new value comes from the slot
                                        // rather than from the request.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", e);
                                    }
                                    // Copied so that later changes to the fallback can't alter the
                                    // value held for the trend.
                                    newValue = (BStatusString)this.getFallback().newCopy(true);
                                }
                            }
                            else{
                                // Example: an unauthenticated request for "ON" leaves the point
                                // unchanged and records new value "ON" with fault status.
                                newValue = new BStatusString( val.getNewValue(), BStatus.fault);
                            }

                            // Let's write the trend.
                            String oldValueString = String.valueOf(oldValue.getValue());
                            // A null-status fallback is recorded as the text "null", whatever
                            // string value it carries.
                            if(oldValue.getStatus().isNull()){
                                oldValueString = "null";
                            }
                            // The record gets the point's slot path as its point name and the
                            // current clock time. Full names for the user and manager are looked
                            // up through Helper.
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            log.log(Level.FINEST, "doSetWithAuthentication - BSecuredTrendRecord {"+r.toString()+" }");
                            // "Invoked" marks a local request and "Remote Action - Invoked" marks
                            // a processed remote one.
                            String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                            // Empty unless the approver processed the request. Example:
                            // processSecondary true and isSecondaryApproved false gives
                            // "Rejected".
                            String remoteAction = val.getProcessSecondary()?((val.getIsSecondaryApproved()) ? "Approved":"Rejected"):"";
                            r.set(val.getUserName(),
                                    val.getReasonForChange(),
                                    val.getManager(),
                                    oldValueString,
                                    getSlotPathOrd().toString(),
                                    oldValue.getStatus().toString(),
                                    BAbsTime.make(Clock.millis()),
                                    newValue.getValue(),
                                    newValue.getStatus(),
                                    val.getPrimaryComments(),
                                    val.getSecondaryComments(),
                                    action,
                                    remoteAction,
                                    Helper.getFullNameOfUser(val.getUserName()),
                                    Helper.getFullNameOfUser(val.getManager()));
                            // The record is appended only after the write and its read-back, so a
                            // failure in either leaves no trend entry.
                            Helper.appendFacetsHistory(r);
                            // Only remote requests are handed back to Helper.processRemoteRequest.
                            // It runs after the trend is written and is keyed by this component's
                            // handle.
                            if(val.getIsSecondaryRemote()){
                                Helper.processRemoteRequest(this.getHandle().toString(),val);
                            }
                            log.log(Level.FINE,"Set With Authentication Successfully executed");
                        }
                        catch (Exception ex)
                        {
                            // On any failure the request is marked pending and not approved before
                            // the exception is logged.
                            val.setIsSecondaryApproved(false);
                            val.setIsPending(true);
                            log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);
                            // Rethrown so the lambda's outer catch logs it a second time. The
                            // other authenticated actions only log at this level.
                            throw (ex);
                        }
                    }
                    else{
                        // Queues a remote request that is still waiting for its second approver.
                        // The point's value is not touched on this path.
                        if(val.getIsSecondaryRemote() && !val.getProcessSecondary()){
                            log.log(Level.FINEST, "doSetWithAuthentication - Adding request for Remote authentication ");
                            // The old value stored on the request is the text "Null" for a
                            // null-status fallback, while the trend below writes "null" in lower
                            // case.
                            if(this.getFallback().getStatus().isNull()){
                                val.setOldValue("Null");
                            }
                            else{
                                val.setOldValue(this.getFallback().getValue());
                            }
                            // Point ord and handle are stored on the request so the later approval
                            // can be matched back to this component.
                            val.setPointOrd(this.getSlotPathOrd());
                            val.setComponentHandle(this.getHandle().toString());
                            // Registered under this component's handle string, the same key later
                            // given to processRemoteRequest.
                            Helper.addRemoteRequest(this.getHandle().toString(),val);

                            // Let's write the trend.
                            String oldValueString = this.getFallback().getValue();
                            if(this.getFallback().getStatus().isNull()){
                                oldValueString = "null";
                            }
                            BSecuredTrendRecord r = Helper.makeTrendRecord();
                            String action = "Remote Action - Queued";
                            String remoteAction = "";
                            // The queued record shows the requested value with ok status as the
                            // new value, since nothing has been applied yet.
                            r.set(val.getUserName(),
                                    val.getReasonForChange(),
                                    val.getManager(),
                                    oldValueString,
                                    getSlotPathOrd().toString(),
                                    this.getFallback().getStatus().toString(),
                                    BAbsTime.make(Clock.millis()),
                                    val.getNewValue(),
                                    BStatus.ok,
                                    val.getPrimaryComments(),
                                    val.getSecondaryComments(),
                                    action,
                                    remoteAction,
                                    Helper.getFullNameOfUser(val.getUserName()),
                                    Helper.getFullNameOfUser(val.getManager()));
                            Helper.appendFacetsHistory(r);
                        }
                    }

                }
                catch (Exception ex)
                {
                    log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);
                }
            });
        }
        catch (Exception ex)
        {
            // Reached when checkLicense or Helper.submitAction throws.
            log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);
        }
    }

    // Ticket of the pending timed release of an override. executeOverride cancels and replaces it,
    // and autoAction cancels it before a manual release, so the old ticket no longer fires
    // afterwards.
    Clock.Ticket overrideTimer;

    // Handles emergencyOverrideWithAuthentication. It follows the same three paths as setAction,
    // but reads and writes in1, and each non-null status it records is marked overridden at active
    // level 1.
    private void emergencyOverrideAction(BSecureString val){
        try{
            checkLicense();
            log.finest( "doEmergencyOverrideWithAuthentication - getIsSecondaryRemote() ["+val.getIsSecondaryRemote()+
                    " ] - getProcessSecondary() ["+val.getProcessSecondary() +
                    " ]- getIsSecondaryApproved() ["+(val.getIsSecondaryApproved()) +
                    " ] - NewValue ["+val.getNewValue().toString() +
                    " ] - ValidUser ["+val.getIsValidUser()+
                    " ]");
            Helper.submitAction(() -> {
            try{

                Helper.verifyActionCredentials(val,this,emergencyOverrideWithAuthentication.getName());
                if(!val.getIsSecondaryRemote() ||
                        (val.getIsSecondaryRemote() &&
                         val.getProcessSecondary())){
                    try{

                        // in1 is the slot that super.doEmergencyOverride writes, so it supplies
                        // both the old value and the read-back new value.
                        BStatusString oldValue = (BStatusString)this.getIn1().newCopy(true);
                        BStatusString newValue = null;
                        if(val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()){
                            // A rejected remote request records the requested value as if it had
                            // been applied at level 1, even though in1 is left unchanged.
                            newValue = new BStatusString( val.getNewValue(), BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",1)));
                        }
                        if(val != null && val.getIsValidUser()){

                            if(!val.getIsSecondaryRemote() ||
                                    (val.getIsSecondaryRemote() &&
                                     val.getProcessSecondary() &&
                                     val.getIsSecondaryApproved()))
                            {
                                // Calls the base emergency override directly, because this class's
                                // own doEmergencyOverride always throws.
                                super.doEmergencyOverride(BString.make(val.getNewValue()));
                                Thread.sleep(500);
                                newValue = (BStatusString)this.getIn1().newCopy(true);
                                // The copied in1 status is replaced so the trend shows overridden
                                // with activeLevel 1, whatever status in1 holds itself.
                                newValue.setStatus(BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",1)));
                            }
                        }
                        else{
                            // An invalid user records the requested value with fault status, and
                            // in1 is not written.
                            newValue = new BStatusString( val.getNewValue(), BStatus.fault);
                        }

                        // Let's write the trend.
                        String oldValueString = String.valueOf(oldValue.getValue());
                        if(oldValue.getStatus().isNull()){
                            oldValueString = "null";
                        }
                        else{
                            // The copy's status, not the slot's, is changed, so a non-null old
                            // value is recorded as overridden at level 1.
                            oldValue.setStatus(BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",1)));
                        }
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        log.finest("doEmergencyOverrideWithAuthentication - BSecuredTrendRecord {"+r.toString()+" }");
                        String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                        String remoteAction = val.getProcessSecondary()?((val.getIsSecondaryApproved()) ? "Approved":"Rejected"):"";
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                newValue.getValue(),
                                newValue.getStatus(),
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                        if(val.getIsSecondaryRemote()){
                            // Like setAction, the approver's result goes back to Helper only for
                            // remote requests and only after the trend is appended.
                            Helper.processRemoteRequest(this.getHandle().toString(),val);
                        }
                        log.log(Level.FINE,"Emergency Override With Authentication Successfully executed");
                    }
                    catch (Exception ex)
                    {
                        // Unlike setAction, the failure is only logged here, so the lambda's outer
                        // catch does not log it again.
                        val.setIsSecondaryApproved(false);
                        val.setIsPending(true);
                        log.log(Level.SEVERE, "Exception in doEmergencyOverrideWithAuthentication:", ex);

                    }
                }
                else{
                    if(val.getIsSecondaryRemote() && !val.getProcessSecondary()){
                        log.finest("doEmergencyOverrideWithAuthentication - Adding request for Remote authentication ");

                        // In the queueing path the request's old value is "Null" for a null-status
                        // in1, otherwise in1's string.
                        if(this.getIn1().getStatus().isNull()){
                            val.setOldValue("Null");
                        }
                        else{
                            val.setOldValue(this.getIn1().getValue());
                        }
                        val.setPointOrd(this.getSlotPathOrd());
                        val.setComponentHandle(this.getHandle().toString());
                        Helper.addRemoteRequest(this.getHandle().toString(),val);

                        // Let's write the trend.
                        String oldValueString = this.getIn1().getValue();
                        if(this.getIn1().getStatus().isNull()){
                            oldValueString = "null";
                        }

                        // The queued record's new status is overridden at level 1, matching what
                        // the action would produce once approved.
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        String action = "Remote Action - Queued";
                        String remoteAction = "";
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                this.getIn1().getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                val.getNewValue(),
                                BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",1)),
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                    }
                }
            }
            catch (Exception ex)
            {
                log.log(Level.SEVERE, "Exception in doEmergencyOverrideWithAuthentication:", ex);
            }
            });
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in doEmergencyOverrideWithAuthentication:", ex);
        }
    }

    // Handles emergencyAutoWithAuthentication, which clears in1. Because the request carries no
    // value, the new value for rejected or unauthorised requests is taken from the next active
    // priority input.
    private void emergencyAutoAction(BSecureAuto val){
        try{

            // This method and the other auto and override handlers log before the license check,
            // so the request shows in the log even when the license check then stops it.
            log.finest( "doEmergencyAutoWithAuthentication - getIsSecondaryRemote() ["+val.getIsSecondaryRemote()+
                    " ] - getProcessSecondary() ["+val.getProcessSecondary() +
                    " ]- getIsSecondaryApproved() ["+(val.getIsSecondaryApproved()) +
                    " ] - ValidUser ["+val.getIsValidUser()+
                    " ]");
            checkLicense();
            Helper.submitAction(() -> {
            try{

                Helper.verifyActionCredentials(val,this,emergencyAutoWithAuthentication.getName());
                if(!val.getIsSecondaryRemote() ||
                        (val.getIsSecondaryRemote() &&
                         val.getProcessSecondary())){
                    try{

                        // Old value is in1, the slot that super.doEmergencyAuto clears.
                        BStatusString oldValue = (BStatusString)this.getIn1().newCopy(true);
                        BStatusString newValue = null;
                        if(val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()){

                            // Picks the first of in2 to in8 whose status isn't null, or the
                            // fallback if all are null. Example: in2 null and in3 "B" selects in3.
                            // This is the input that would be active with in1 cleared.
                            if(this.getIn2().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn2();
                            }
                            else if(this.getIn3().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn3();
                            }
                            else if(this.getIn4().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn4();
                            }
                            else if(this.getIn5().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn5();
                            }
                            else if(this.getIn6().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn6();
                            }
                            else if(this.getIn7().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn7();
                            }
                            else if(this.getIn8().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn8();
                            }
                            else{
                                // The fallback's own status is used as is, even when it is null.
                                newValue = this.getFallback();
                            }
                        }
                        if(val.getIsValidUser()){
                            if(!val.getIsSecondaryRemote() ||
                                    (val.getIsSecondaryRemote() &&
                                     val.getProcessSecondary() &&
                                     val.getIsSecondaryApproved()))
                            {
                                // Calls the base emergency auto directly, because this class's own
                                // doEmergencyAuto always throws.
                                super.doEmergencyAuto();
                                Thread.sleep(500);
                                // After the pause, the new value is in1 as it stands after the
                                // base clear.
                                newValue = (BStatusString)this.getIn1().newCopy(true);
                                log.finest( "doEmergencyAutoWithAuthentication - NewValue ["+newValue.toString() +
                                        " ] - Out Value ["+this.getOut().toString()+"]");
                            }
                        }
                        else{
                            // Same search as above for an invalid user. Its value is then wrapped
                            // with fault status, and in1 stays set.
                            if(this.getIn2().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn2();
                            }
                            else if(this.getIn3().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn3();
                            }
                            else if(this.getIn4().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn4();
                            }
                            else if(this.getIn5().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn5();
                            }
                            else if(this.getIn6().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn6();
                            }
                            else if(this.getIn7().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn7();
                            }
                            else if(this.getIn8().getStatus()!=BStatus.nullStatus){
                                newValue = this.getIn8();
                            }
                            else{
                                newValue = this.getFallback();
                            }
                            // Only the value of the selected input is kept, so the selected
                            // input's own status never reaches the trend here.
                            newValue = new BStatusString( newValue.getValue(), BStatus.fault);
                            log.finest( "doEmergencyAutoWithAuthentication - NewValue ["+newValue.toString() +" ]");
                        }
                        // Let's write the trend.

                        String oldValueString = String.valueOf(oldValue.getValue());
                        if(oldValue.getStatus().isNull()){
                            oldValueString = "null";
                        }
                        else{
                            // A non-null old in1 value is recorded as overridden at level 1, the
                            // level being released.
                            oldValue.setStatus(BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",1)));
                        }
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        log.finest( "doEmergencyAutoWithAuthentication - BSecuredTrendRecord {"+r.toString()+" }");
                        String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                        String remoteAction = val.getProcessSecondary()?((val.getIsSecondaryApproved()) ? "Approved":"Rejected"):"";
                        // The new value column is always the text "null" for this action, and only
                        // the new status differs between paths.
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                "null",
                                newValue.getStatus(),
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                        if(val.getIsSecondaryRemote()){
                            Helper.processRemoteRequest(this.getHandle().toString(),val);
                        }
                        log.log(Level.FINE,"doEmergencyAutoWithAuthentication Successfully executed");
                    }
                    catch (Exception ex)
                    {
                        val.setIsSecondaryApproved(false);
                        val.setIsPending(true);
                        log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);
                    }
                }
                else{
                    // Queues the unapproved remote request with in1's current value as its old
                    // value. in1 is left as it is.
                    if(val.getIsSecondaryRemote() && !val.getProcessSecondary()){
                        log.finest( "doEmergencyAutoWithAuthentication - Adding request for Remote authentication ");

                        // Ord and handle are set before addRemoteRequest, in the same order as the
                        // other queueing paths need them.
                        val.setPointOrd(this.getSlotPathOrd());
                        val.setComponentHandle(this.getHandle().toString());
                        if(this.getIn1().getStatus().isNull()){
                            val.setOldValue("Null");
                        }
                        else{
                            val.setOldValue(this.getIn1().getValue());
                        }
                        Helper.addRemoteRequest(this.getHandle().toString(),val);

                        String oldValueString = this.getIn1().getValue();
                        if(this.getIn1().getStatus().isNull()){
                            oldValueString = "null";
                        }
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        String action = "Remote Action - Queued";
                        String remoteAction = "";
                        // The queued record shows a new value of "null" with null status, because
                        // the release hasn't happened yet.
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                this.getIn1().getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                "null",
                                BStatus.nullStatus,
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                    }
                }
            }
            catch (Exception ex)
            {
                log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);
            }
            });
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);
        }
    }

    // Handles autoWithAuthentication, which releases in8. Both the operator and the override timer
    // reach it, the timer through the BSecureAuto built by convertOverrideToAuto. The rules match
    // emergencyAutoAction, but use in8, the lower inputs in9 to in16, and active level 8.
    private void autoAction(BSecureAuto val){
        try{
            log.finest( "doAutoWithAuthentication - getIsSecondaryRemote() ["+val.getIsSecondaryRemote()+
                    " ] - getProcessSecondary() ["+val.getProcessSecondary() +
                    " ]- getIsSecondaryApproved() ["+(val.getIsSecondaryApproved()) +
                    " ] - ValidUser ["+val.getIsValidUser()+
                    " ]");
            checkLicense();
            Helper.submitAction(() -> {
            try{

                Helper.verifyActionCredentials(val,this,autoWithAuthentication.getName());
                if(!val.getIsSecondaryRemote() ||
                        (val.getIsSecondaryRemote() &&
                         val.getProcessSecondary())){
                    try{
                        // Old value is in8, the slot that super.doAuto releases.
                        BStatusString oldValue = (BStatusString)this.getIn8().newCopy(true);
                        BStatusString newValue = null;
                        if(val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()){
                            // Picks the first of in9 to in16 with a non-null status, or the
                            // fallback when all are null. Example: only in12 is set, so in12 is
                            // recorded for a rejected request.
                            if(this.getIn9().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn9();
                            }
                            else if(this.getIn10().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn10();
                            }
                            else if(this.getIn11().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn11();
                            }
                            else if(this.getIn12().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn12();
                            }
                            else if(this.getIn13().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn13();
                            }
                            else if(this.getIn14().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn14();
                            }
                            else if(this.getIn15().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn15();
                            }
                            else if(this.getIn16().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn16();
                            }
                            else{
                                newValue = this.getFallback();
                            }
                        }
                        if(val.getIsValidUser()){
                            if(!val.getIsSecondaryRemote() ||
                                    (val.getIsSecondaryRemote() &&
                                     val.getProcessSecondary() &&
                                     val.getIsSecondaryApproved()))
                            {
                                // Any pending timed release is cancelled first, so after a manual
                                // auto the timer does not call this action again.
                                if ( overrideTimer != null )
                                {
                                    overrideTimer.cancel();
                                }
                                // Calls the base auto directly, because this class's own doAuto
                                // always throws.
                                super.doAuto();
                                Thread.sleep(500);
                                // The new value is in8 read back after the pause.
                                newValue = (BStatusString)this.getIn8().newCopy(true);
                                log.finest( "doAutoWithAuthentication - newValue ["+newValue.toString() +
                                        " ] - Out Value ["+this.getOut().toString()+"]");
                            }
                        }
                        else{
                            // Same lower-input search as above for an invalid user, followed by a
                            // fault status on the chosen value.
                            if(this.getIn9().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn9();
                            }
                            else if(this.getIn10().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn10();
                            }
                            else if(this.getIn11().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn11();
                            }
                            else if(this.getIn12().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn12();
                            }
                            else if(this.getIn13().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn13();
                            }
                            else if(this.getIn14().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn14();
                            }
                            else if(this.getIn15().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn15();
                            }
                            else if(this.getIn16().getStatus() != BStatus.nullStatus){
                                newValue = this.getIn16();
                            }
                            else{
                                newValue = this.getFallback();
                            }
                            // The chosen input's value is kept and its status replaced by fault.
                            newValue = new BStatusString( newValue.getValue(), BStatus.fault);
                            log.finest( "doAutoWithAuthentication - newValue ["+newValue.toString() +" ]");
                        }
                        // Let's write the trend.
                        String oldValueString = String.valueOf(oldValue.getValue());
                        if(oldValue.getStatus().isNull()){
                            oldValueString = "null";
                        }
                        else{
                            // A non-null old in8 value is recorded as overridden at level 8.
                            oldValue.setStatus(BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",8)));
                        }
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        log.finest( "doAutoWithAuthentication - BSecuredTrendRecord {"+r.toString()+" }");
                        String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                        String remoteAction = val.getProcessSecondary()?((val.getIsSecondaryApproved()) ? "Approved":"Rejected"):"";
                        // As with emergency auto, the new value column is always "null", and only
                        // the status differs between paths.
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                "null",
                                newValue.getStatus(),
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                        if(val.getIsSecondaryRemote()){
                            Helper.processRemoteRequest(this.getHandle().toString(),val);
                        }
                        log.log(Level.FINE,"doAutoWithAuthentication Successfully executed");
                    }
                    catch (Exception ex)
                    {
                        val.setIsSecondaryApproved(false);
                        val.setIsPending(true);
                        log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);
                    }
                }
                else{
                    if(val.getIsSecondaryRemote() && !val.getProcessSecondary()){
                        log.finest( "doAutoWithAuthentication - Adding request for Remote authentication ");

                        val.setPointOrd(this.getSlotPathOrd());
                        val.setComponentHandle(this.getHandle().toString());
                        if(this.getIn8().getStatus().isNull()){
                            val.setOldValue("Null");
                        }
                        else{
                            val.setOldValue(this.getIn8().getValue());
                        }
                        // The queued request is stored under this component's handle. Its old
                        // value is in8's string, or "Null" when in8 has null status.
                        Helper.addRemoteRequest(this.getHandle().toString(),val);

                        String oldValueString = this.getIn8().getValue();
                        if(this.getIn8().getStatus().isNull()){
                            oldValueString = "null";
                        }
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        String action = "Remote Action - Queued";
                        String remoteAction = "";
                        // The queued record takes val.getNewValue for its new value with null
                        // status, unlike the emergency auto queue, which writes "null".
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                this.getIn8().getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                val.getNewValue(),
                                BStatus.nullStatus,
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                    }
                }
            }
            catch (Exception ex)
            {
                log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);
            }
            });
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);
        }
    }

    // Handles overrideWithAuthentication. It writes in8 through executeOverride instead of a base
    // action, and the trend's new value has the override's duration appended.
    private void overrideAction(BSecureStringOverride val){
        try{
            log.finest( "doOverrideWithAuthentication - getIsSecondaryRemote() ["+val.getIsSecondaryRemote()+
                    " ] - getProcessSecondary() ["+val.getProcessSecondary() +
                    " ]- getIsSecondaryApproved() ["+(val.getIsSecondaryApproved()) +
                    " ] - ValidUser ["+val.getIsValidUser()+
                    " ]");
            checkLicense();
            Helper.submitAction(() -> {
            try{

                Helper.verifyActionCredentials(val,this,overrideWithAuthentication.getName());
                if(!val.getIsSecondaryRemote() ||
                        (val.getIsSecondaryRemote() &&
                         val.getProcessSecondary())){
                    try{
                        // Old value is in8, the slot executeOverride writes.
                        BStatusString oldValue = (BStatusString)this.getIn8().newCopy(true);
                        BStatusString newValue = null;
                        if(val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()){
                            // A rejected request records the override's requested value as if it
                            // had been applied at level 8.
                            newValue = new BStatusString( val.getOverride().getValue(), BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",8)));
                        }
                        if(val != null && val.getIsValidUser()){
                            if(!val.getIsSecondaryRemote() ||
                                    (val.getIsSecondaryRemote() &&
                                     val.getProcessSecondary() &&
                                     val.getIsSecondaryApproved()))
                            {
                                // Writes in8 and starts, replaces or clears the timed release. It
                                // is done here rather than through super.doOverride because this
                                // class's own doOverride always throws.
                                executeOverride( val.getOverride(), val);
                                Thread.sleep(500);
                                // Built from in8's value read back after the pause. The status
                                // given here is replaced on the next line by one that carries
                                // activeLevel 8.
                                newValue = new BStatusString( this.getIn8().getValue(), BStatus.overridden);
                                newValue.setStatus(BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",8)));
                                log.finest( "doOverrideWithAuthentication - New value ["+newValue.toString() +" ]");
                            }
                        }
                        else{
                            // An invalid user records the override's value with fault status, and
                            // in8 and the timer are left unchanged.
                            newValue = new BStatusString( val.getOverride().getValue(), BStatus.fault);
                            log.finest( "doOverrideWithAuthentication - New value ["+newValue.toString() +" ]");
                        }
                        // Let's write the trend.
                        String oldValueString = String.valueOf(oldValue.getValue());
                        if(oldValue.getStatus().isNull()){
                            oldValueString = "null";
                        }
                        else{
                            // A non-null old in8 value is recorded as overridden at level 8.
                            oldValue.setStatus(BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",8)));
                        }
                        // Stays "Permanent" unless overrideExpiration has a non-null text form,
                        // which happens when executeOverride set an expiry.
                        String overideDuration = "Permanent";
                        // Reads the expiration on the point, so a rejected or invalid request
                        // shows whatever expiry an earlier override left there.
                        if(!this.getOverrideExpiration().toString().contentEquals("null")){
                            overideDuration = "Expires at "+this.getOverrideExpiration().toString();
                        }
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        log.finest( "doOverrideWithAuthentication - BSecuredTrendRecord {"+r.toString()+" }");
                        String action = val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
                        String remoteAction = val.getProcessSecondary()?((val.getIsSecondaryApproved()) ? "Approved":"Rejected"):"";
                        // The new value column joins value and duration. Example: value "ON" with
                        // no expiry becomes "ON Permanent".
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                oldValue.getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                newValue.getValue()+" "+overideDuration,
                                newValue.getStatus(),
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                        if(val.getIsSecondaryRemote()){
                            Helper.processRemoteRequest(this.getHandle().toString(),val);
                        }
                        log.log(Level.FINE,"doOverrideWithAuthentication Successfully executed");
                    }
                    catch (Exception ex)
                    {
                        val.setIsSecondaryApproved(false);
                        val.setIsPending(true);
                        log.log(Level.SEVERE, "Exception in doOverrideWithAuthentication:", ex);
                    }
                }
                else{
                    // Queues an unapproved remote override with in8's current value as its old
                    // value. The override is not applied yet.
                    if(val.getIsSecondaryRemote() && !val.getProcessSecondary()){
                        log.finest( "doOverrideWithAuthentication - Adding request for Remote authentication ");

                        if(this.getIn8().getStatus().isNull()){
                            val.setOldValue("Null");
                        }
                        else{
                            val.setOldValue(this.getIn8().getValue());
                        }
                        val.setPointOrd(this.getSlotPathOrd());
                        val.setComponentHandle(this.getHandle().toString());
                        Helper.addRemoteRequest(this.getHandle().toString(),val);

                        String oldValueString = this.getIn8().getValue();
                        if(this.getIn8().getStatus().isNull()){
                            oldValueString = "null";
                        }
                        BSecuredTrendRecord r = Helper.makeTrendRecord();
                        String action = "Remote Action - Queued";
                        String remoteAction = "";
                        // The queued record shows the override's value at level 8 without any
                        // duration text.
                        r.set(val.getUserName(),
                                val.getReasonForChange(),
                                val.getManager(),
                                oldValueString,
                                getSlotPathOrd().toString(),
                                this.getIn8().getStatus().toString(),
                                BAbsTime.make(Clock.millis()),
                                val.getOverride().getValue(),
                                BStatus.make(BStatus.OVERRIDDEN,BFacets.make("activeLevel",8)),
                                val.getPrimaryComments(),
                                val.getSecondaryComments(),
                                action,
                                remoteAction,
                                Helper.getFullNameOfUser(val.getUserName()),
                                Helper.getFullNameOfUser(val.getManager()));
                        Helper.appendFacetsHistory(r);
                    }
                }
            }
            catch (Exception ex)
            {
                log.log(Level.SEVERE, "Exception in doOverrideWithAuthentication:", ex);
            }
            });
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in doOverrideWithAuthentication:", ex);
        }
    }

    // Finds the longest override allowed, first from the point's own maxOverrideDuration facet and
    // then from the station's sysInfo facets. BRelTime.DEFAULT is used when neither gives one, and
    // also when any lookup step throws.
    private BRelTime fetchMaxOverrideDuration()
    {
        BRelTime maxDuration = BRelTime.DEFAULT;

        try
        {
            // A point that isn't running has its slots loaded and is leased before its facets are
            // read.
            if (!this.isRunning()) {
                this.loadSlots();
                this.lease();
            }

            BFacets facets = this.getFacets();
            // Only a BRelTime facet counts. A facet of any other type falls through to the
            // station-level lookup.
            BObject obj = facets.get("maxOverrideDuration");
            if(obj instanceof BRelTime)
                maxDuration = (BRelTime)obj;
            else
            {
                // The station is resolved from this point, and it is loaded and leased the same
                // way when it isn't running.
                BStation station = (BStation)BOrd.make("station:|slot:/").get(this);

                if (!station.isRunning()) {
                    station.loadSlots();
                    station.lease();
                }

                // A failed cast or a missing slot throws into the empty catch, which leaves the
                // default.
                facets = (BFacets)station.get("sysInfo");
                // The current maxDuration, which is still the default here, is passed as the
                // fallback when sysInfo lacks the key.
                maxDuration = (BRelTime)facets.get("maxOverrideDuration", maxDuration);
            }
        }
        catch(Exception ex) {}

        // A result of zero or less means no cap is applied by executeOverride.
        return maxDuration;
    }

    // Applies an override to in8 and sets up its expiry. Value and status are written first, then
    // the previous timer is cancelled, and then the duration is capped and either a new timer is
    // scheduled or the expiration is cleared.
    private void executeOverride(BStringOverride override, BSecureStringOverride val){
        // Notifies the proxy extension before in8 changes. Any failure there is printed and does
        // not stop the override.
        this.notifyProxyExtForActionInvoked();
        // getIn8 gives the in8 property value itself, so the two setters below change the slot
        // directly.
        BStatusValue statusValue = this.getIn8();
        BValue value = override.get("value");
        statusValue.setValueValue(value);
        statusValue.setStatus(BStatus.ok);
        // Cancels an earlier timed release so only the newest override's timer can end it.
        if ( overrideTimer != null )
        {
            overrideTimer.cancel();
        }
        BRelTime duration = override.getDuration();
        BRelTime maxDuration = fetchMaxOverrideDuration();

        long maxDurationMillis = maxDuration.getMillis();
        // The cap applies only when a positive maximum exists. Example: a maximum of 1 h turns a
        // requested 0 (permanent) or 2 h into 1 h, and leaves 30 min unchanged.
        if (maxDurationMillis  > 0)
        {
            long desiredDurationMillis = duration.getMillis();
            if(desiredDurationMillis <= 0 || desiredDurationMillis > maxDurationMillis)
                duration = maxDuration;
        }

        // A positive duration sets the expiration to now plus the duration. Zero or less means
        // permanent, because no positive maximum forced a value.
        if (duration.getMillis() > 0)
        {
            this.setOverrideExpiration( BAbsTime.make(Clock.millis() + duration.getMillis()) );
            // The timed release reuses the identity and comments of the override request, so the
            // later auto passes through the same authenticated path.
            BSecureAuto autoValue = convertOverrideToAuto(val);
            // Fires autoWithAuthentication on this component after the duration. That action
            // cancels this same ticket before calling super.doAuto.
            overrideTimer = Clock.schedule( this, duration, autoWithAuthentication, autoValue );
        }
        else
        {
            // A null expiration makes overrideAction record the override as "Permanent".
            this.setOverrideExpiration(BAbsTime.NULL);
        }
    }

    // Tells the proxy extension that a writable action ran. Exceptions are printed rather than
    // logged and never reach the caller.
    private void notifyProxyExtForActionInvoked() {
        try {
             this.getProxyExt().writablePointActionInvoked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the identity, approval state, comments and slot facets of an override request into a
    // BSecureAuto for the timer. The override value and duration are not copied, because auto
    // takes no value.
    private BSecureAuto convertOverrideToAuto(BSecureStringOverride val){
        BSecureAuto auto = new BSecureAuto();
        // The action name is set to autoWithAuthentication, the action the timer invokes.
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
        // The auto's password comes from the override's primary password, which is also copied to
        // the primary password slot below.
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

    // Blocks the unauthenticated set. The attempt is recorded through Helper.logFailedAttempt
    // before the exception is thrown to the caller.
    @Override
    public void doSet(BString v) {
        // Logged under the base action's name, so the failure record shows the action that was
        // tried.
        Helper.logFailedAttempt(this,set.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(),
                "This is an action which requires a digital signature. Use the With Authentication action instead.");}

    @Override
    public void doEmergencyOverride(BString v) {
        Helper.logFailedAttempt(this,emergencyOverride.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(),
                "This is an action which requires a digital signature. Use the With Authentication action instead.");}

    @Override
    public void doEmergencyAuto() {
        Helper.logFailedAttempt(this,emergencyAuto.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(),
                "This is an action which requires a digital signature. Use the With Authentication action instead.");}

    @Override
    public void doAuto() {
        Helper.logFailedAttempt(this,auto.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(),
                "This is an action which requires a digital signature. Use the With Authentication action instead.");}

    // Blocks the unauthenticated override in the same way as the other base actions. The
    // authenticated path writes in8 through executeOverride instead.
    public void doOverride(BStringOverride v) {
        Helper.logFailedAttempt(this,override.getName());
        throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(),
                "This is an action which requires a digital signature. Use the With Authentication action instead.");}

    // Action handler for setWithAuthentication. setAction catches every exception itself, so
    // nothing is thrown from here.
    public void doSetWithAuthentication(BSecureString val) {
        setAction(val);
    }
    // The declared InterruptedException is never thrown, because emergencyOverrideAction catches
    // all exceptions.
    public void doEmergencyOverrideWithAuthentication(BSecureString val) throws InterruptedException {
        emergencyOverrideAction(val);

    }
    // Forwards to emergencyAutoAction, which catches all exceptions.
    public void doEmergencyAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
        emergencyAutoAction(val);
    }
    // Also reached from the override timer scheduled in executeOverride.
    public void doAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
        autoAction(val);
    }
    // Forwards to overrideAction, which catches all exceptions.
    public void doOverrideWithAuthentication(BSecureStringOverride val) throws InterruptedException{
      overrideAction(val);
    }

    // Passes this point, its logger and the action slot to Helper, which does all the checking and
    // the facet change.
    public void doChangeFacetsWithAuthentication(BSecureFacet facets){
        Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);
    }

    // Builds the parameter object each authenticated action starts with. Each one carries the slot
    // facets from getSlotFacetsForAction and the action name, plus the current out value as the
    // old value when out doesn't have null status. Any other action gets the base default.
    @Override
    public BValue getActionParameterDefault(Action action)
    {
        BString value = null;
        log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+this.isRunning()+"]");
        if(action == setWithAuthentication){
            // Starts from the base set default, so the proposed value matches what the inherited
            // set action would offer.
            value = (BString) super.getActionParameterDefault(BStringWritable.set);
            BSecureString secureString = new BSecureString(value.toString());

            // When out has null status no old value is set, and the parameter keeps its own
            // default.
            if(getOut().getStatus() != BStatus.nullStatus)
                secureString.setOldValue(getOut().getValue());

            // The same facets that getSlotFacetsForAction returns for the slot, including reasons,
            // customer name and isMultiline.
            BFacets actionFacets = getSlotFacetsForAction(action);
            secureString.setSecureSlotFacets(actionFacets);

            secureString.setActionName(action.getName());
            log.finest("getActionParameterDefault - ["+action.getName()+"] - secureString - ["+secureString.toString()+"]");

            return secureString;
        }
        else if(action == overrideWithAuthentication){
            // The base override default supplies both the proposed value and the duration
            // settings, which are kept whole through setOverride.
            BStringOverride o = (BStringOverride) super.getActionParameterDefault(BStringWritable.override);

            BSecureStringOverride bSecureStringOverride = new BSecureStringOverride(o.getValue());
            if(getOut().getStatus() != BStatus.nullStatus)
                bSecureStringOverride.setOldValue(getOut().getValue());

            // Carries the whole base BStringOverride, including its duration, so executeOverride
            // can read it back.
            bSecureStringOverride.setOverride(o);

            BFacets actionFacets = getSlotFacetsForAction(action);
            bSecureStringOverride.setSecureSlotFacets(actionFacets);

            bSecureStringOverride.setActionName(action.getName());
            log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureStringOverride - ["+bSecureStringOverride.toString()+"]");

            return bSecureStringOverride;
        }
        else if(action == emergencyOverrideWithAuthentication){
            value = (BString) super.getActionParameterDefault(BStringWritable.emergencyOverride);
            BSecureString secureString = new BSecureString(value.toString());

            if(getOut().getStatus() != BStatus.nullStatus)
                secureString.setOldValue(getOut().getValue());

            BFacets actionFacets = getSlotFacetsForAction(action);
            secureString.setSecureSlotFacets(actionFacets);

            secureString.setActionName(action.getName());
            log.finest("getActionParameterDefault - ["+action.getName()+"] - secureString - ["+secureString.toString()+"]");

            return secureString;
        }
        else if(action == changeFacetsWithAuthentication){
            // A facet change has no out value. It carries the current facets and the point's slot
            // path instead.
            BSecureFacet f = new BSecureFacet();
            f.setOldFacets(this.getFacets());
            f.setPointName(getSlotPathOrd().toString());
            BFacets actionFacets = getSlotFacetsForAction(action);
            f.setSecureSlotFacets(actionFacets);

            f.setActionName(action.getName());
            log.finest("getActionParameterDefault - ["+action.getName()+"] - SecureFacet - ["+f.toString()+"]");
            return f;

        }
        else if(action == call){
            log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+this.isRunning()+"]");
            // The call parameter carries only point name, action name and facets, with no old
            // value.
            BSecureCall bSecureCall = new BSecureCall();
            bSecureCall.setPointName(getSlotPathOrd().toString());

            bSecureCall.setActionName(action.getName());
            BFacets actionFacets = getSlotFacetsForAction(action);
            bSecureCall.setSecureSlotFacets(actionFacets);
            log.finest("getActionParameterDefault - ["+action.getName()+"] ");

            return bSecureCall;
        }
        else if(action == autoWithAuthentication || action == emergencyAutoWithAuthentication){
            // Both auto actions share one default with no proposed value, only the old out value.
            BSecureAuto secureAuto = new BSecureAuto();

            if(getOut().getStatus() != BStatus.nullStatus)
                secureAuto.setOldValue(getOut().getValue());

            BFacets actionFacets = getSlotFacetsForAction(action);
            secureAuto.setSecureSlotFacets(actionFacets);

            secureAuto.setActionName(action.getName());
            log.finest("getActionParameterDefault - ["+action.getName()+"] - secureAuto - ["+secureAuto.toString()+"]");

            return secureAuto;
        }
        else if(action == setWithAuthentication || action == emergencyOverrideWithAuthentication){
            BSecureString secureString = new BSecureString(value.toString());

            if(getOut().getStatus() != BStatus.nullStatus)
                secureString.setOldValue(getOut().getValue());

            BFacets actionFacets = getSlotFacetsForAction(action);
            secureString.setSecureSlotFacets(actionFacets);

            secureString.setActionName(action.getName());
            log.finest("getActionParameterDefault - ["+action.getName()+"] - secureString - ["+secureString.toString()+"]");

            return secureString;
        }

        // Inherited actions, including the blocked base ones, get their usual defaults.
        return super.getActionParameterDefault(action);
    }


    // Sets the started flags through Helper and changes the call slot's flags while starting is
    // true, so checkSetFlags skips Helper's check for these internal changes. It then runs the
    // base start, and registers the point right away if the station license check has already
    // finished.
    @Override
    public void started() throws Exception {
        try
        {
            // Must be set before any flag change below, because checkSetFlags reads it.
            starting = true;
            Helper.setStartedFlags(this);

            // Flag change on the call slot, made while starting is still true.
            BSecureNiagaraProxyExt.setFlags(this,this.getSlot("call"),4,true);

            starting = false;
            // starting is cleared before super.started, so flag changes made during the base start
            // are checked normally.
            super.started();

            // Handle at steady state
            if(BSecuredDashboardConfiguration.getIsLicenseCheckDone())
                atSteadyState();
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in started:", ex);
        }
        finally
        {
            // Reset again in case an exception skipped the earlier reset. Exceptions are only
            // logged, so start-up goes on.
            starting = false;
        }
    }

    // Secured and blocked base action slots get facets built by Helper from the base facets, the
    // point facets, the license state, the reason list and the customer name. Any other slot gets
    // the base facets.
    public BFacets getSlotFacetsForAction(Slot slot){
       if(slot ==  setWithAuthentication
               ||slot == emergencyOverrideWithAuthentication
               ||slot == emergencyAutoWithAuthentication
               ||slot == autoWithAuthentication
               ||slot == overrideWithAuthentication
               ||slot == changeFacetsWithAuthentication
               ||slot == call
               ||slot == set
               ||slot == emergencyOverride
               ||slot == emergencyAuto
               ||slot == auto
               ||slot == override
            ){
        // Calls doGetReasonList and doGetCustomerName on every lookup, so facets reflect the
        // current list and name.
        BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), this.getFacets(), isLicensedObject(), doGetReasonList(),doGetCustomerName(), log);
        if(facets != null){
            // Adds isMultiline as a BString copied from the point's multiLine facet. Example:
            // multiLine true gives "true", and a missing facet gives "false".
            facets  = BFacets.make(facets,"isMultiline",BString.make(String.valueOf(this.getFacets().getb("multiLine",false))));
            return facets;
            }
        }
        // Also reached for a listed slot when Helper returns null.
        return super.getSlotFacets(slot);
    }

    // Writes a fault trend record from a comma-separated string. Missing fields stay empty, and
    // the action, remote action and comment columns are empty. Errors are logged, not thrown.
    public void doLogFailCase( BString arg){
        try
        {
            BSecuredTrendRecord r = Helper.makeTrendRecord();
            log.finest( "doLogFailCase - BSecuredTrendRecord {"+r.toString()+" }");
            String temp = arg.toString();
            // Fields are taken by position, so a comma inside a value shifts every later field,
            // and anything past the seventh field is dropped.
            String[] tempList = temp.split(",");
            int size = tempList.length;
            String userName = "";
            String reason = "";
            String manager = "";
            String oldValue = "";
            String pointName = "";
            String statusValue = "";
            String newValue = "";
            // Example: "user1,typo,mgr1" fills user, reason and manager, and leaves old value,
            // point, status and new value empty. An empty string still gives one empty user field.
            if(size >=1){
                userName = tempList[0];
            }
            if(size >=2){
                reason = tempList[1];
            }
            if(size >=3){
                manager = tempList[2];
            }
            if(size >=4){
                oldValue = tempList[3];
            }
            if(size >=5){
                pointName = tempList[4];
            }
            if(size >=6){
                statusValue = tempList[5];
            }
            if(size >=7){
                newValue = tempList[6];
            }
            // The new status is always fault, and full names are looked up from the parsed user
            // and manager fields.
            r.set(userName,
                    reason,
                    manager,
                    oldValue,
                    pointName,
                    statusValue,
                    BAbsTime.make(Clock.millis()),
                    newValue,
                    BStatus.make(BStatus.FAULT),
                    "",
                    "",
                    "",
                    Helper.getFullNameOfUser(userName),
                    Helper.getFullNameOfUser(manager));
            Helper.appendFacetsHistory(r);
            log.log(Level.FINE,"doLogFailCase Successfully executed");
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in doLogFailCase:", ex);
        }
    }

    // Resolves an ord relative to this point and casts the result to a table. Bad ords, resolve
    // failures and wrong types are logged and give null.
    public BITable getData(String ordStr){
        BITable table = null;
        try
        {
            log.finest( "getData - ord {"+ordStr+"}");
            BOrd ord = BOrd.make(ordStr);
            table = (BITable)ord.resolve(this).get();
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in getData:", ex);
        }
        return table;

    }

    // Same as getData but casts to BComponent. Any failure is logged and gives null.
    public BComponent getPointData(String ordStr){
        BComponent table = null;
        try
        {
            log.finest("getPointData - Ord {"+ordStr+"}");
            BOrd ord = BOrd.make(ordStr);
            table = (BComponent) ord.resolve(this).get();
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in getPointData:", ex);
        }
        return table;
    }

    // While started is changing flags, Helper's check is skipped. Otherwise Helper can veto the
    // change before the base check runs. Exceptions are logged and rethrown, so a vetoed change
    // still fails for the caller.
    @Override
    public void checkSetFlags(Slot slot, int flags, Context context)
    {
        try
        {
            if(!starting)
                Helper.checkSetFlags(this,slot,flags,context);

            super.checkSetFlags(slot, flags, context);
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in checkSetFlags:", ex);
            throw(ex);
        }
    }

    // Each permission query from a real user context records that user's name and secondary
    // authenticator role on this point. Decoding contexts and contexts without a user are skipped,
    // and any failure here is logged without changing the permissions returned.
    @Override
    public BPermissions getPermissions(Context cx) {
        try
        {
            // Record the requesting user and the secondary authenticator role from the user's mix-in.
            if (cx != null && cx != Context.decoding && cx.getUser() != null) {
                setLoginUserName(cx.getUser().getUsername());
                setSecondaryManagerRoles(((BSecureUserMixIn)cx.getUser().getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
            }

        }
        catch (Exception e)
        {
            log.log(Level.SEVERE, "Exception in getPermissions:", e);
        }

        // Permissions themselves are not changed by this class.
        return super.getPermissions(cx);
    }
    // A running point reports the station-wide license state, and a stopped one reports its last
    // persisted isLicensed value.
    public boolean isLicensedObject(){
        if(this.isRunning()){
            return  BSecuredDashboardConfiguration.getIsStationLicensed();
        }
        else{
            return this.getIsLicensed();
        }

    }

    // Delegates to Helper with this point, so the list can depend on the point's own
    // configuration.
    public BComponent doGetSecondaryUsers(BString primaryUserName){
        return Helper.getSecondaryUsers(this,primaryUserName);
    }

    // Used both as an action and by getSlotFacetsForAction.
    public BString doGetReasonList(){
        return Helper.getReasonsList(this);
    }

    // The name comes from BSecuredDashboardConfiguration for this point and is wrapped as a
    // BString.
    public BString doGetCustomerName(){
        return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
    }
    // No point state is involved. Only the credentials string is passed.
    public BComponent doAuthenticateUser(BString credentials){
        return Helper.authenticateUser(credentials);
    }
    public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser){
        return Helper.getSecondaryUserDetails(this,currentLoggedInUser);
    }

    // Passes the raw parameter and this point's logger on. The result is whatever component Helper
    // returns.
    public BComponent doCall( BString parameter){
        return Helper.callActionHandler(this,parameter,log);
    }

    // Registers the running point with BSecuredDashboardConfiguration, records the station address
    // and port, and turns the registration return code into the two license flags that
    // checkLicense uses. Until this runs, both flags are false, so every authenticated action
    // fails its license check.
    @Override
    public void atSteadyState() throws Exception {

        // The base steady-state work runs first. Exceptions from the base call are not caught
        // here, unlike those from registration.
        super.atSteadyState();
        try
        {

            // Register the point and derive the license flags from the return code.
            log.finest( "atSteadyState - isRunning ["+this.isRunning()+"]");
            // A point that isn't running skips registration and keeps its previous flags.
            if(this.isRunning()){

                setIpJace(BSecuredDashboardConfiguration.getIpAddress());
                setPortJace(BSecuredDashboardConfiguration.getFoxsPort());
                // Returns an int code. Only the values 2 and 3 have a meaning in this class.
                int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
                log.finest("atSteadyState - returnCode ["+returnCode+"]");

                // Code 2 marks the point unlicensed, and any other code marks it licensed.
                if(returnCode == 2){
                    _isLicensed = false;
                }
                else{
                    _isLicensed = true;
                }

                setIsLicensed(_isLicensed);
                // Code 3 marks the point over the count, and any other code counts as within
                // range. Example: code 3 leaves the point licensed, but checkLicense then throws
                // LicenseException.
                if(returnCode == 3){
                    _withinCountRange = false;
                }
                else{
                    _withinCountRange = true;
                }
                setWithinCountRange(_withinCountRange);
            }
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in atSteadyState:", ex);
        }
    }

    // Checked at the start of every authenticated action. The licence check comes first, so an
    // unlicensed point reports that error even when it is also over the count.
    @Override
    public void checkLicense()
    {
        if (!_isLicensed)
            throw new FeatureNotLicensedException("tridium:eSignature");
        if(!_withinCountRange)
            throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
    }


    // Supplies the localized text for the point-count error thrown by checkLicense.
    protected Lexicon lexicon = Lexicon.make(BSecuredStringWritable.class);
    // Set only in atSteadyState. It starts false, so actions are refused until registration has
    // run.
    private boolean _isLicensed = false;
    private boolean _withinCountRange = false;
    // True only inside started, while the started flags and the call slot's flags are being set.
    private boolean starting = false;
    // Shared by all instances. The authenticated handlers log request details at finest and
    // failures at severe.
    protected static final Logger log = Logger.getLogger("electronicSignature:SecureStringWritablePoint");
}
