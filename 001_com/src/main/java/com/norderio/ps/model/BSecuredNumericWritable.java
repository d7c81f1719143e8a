/*
 * Provides a numeric writable point that refuses the standard set, override, auto, emergency
 * override and emergency auto actions and offers "with authentication" counterparts whose
 * parameters carry credentials, reasons, comments and approval state. Each authenticated action
 * first calls checkLicense and then hands a lambda to Helper.submitAction, which verifies
 * credentials, applies the change through the superclass or executeOverride, and appends an audit
 * trend record of old and new value and status. When remote secondary approval is involved, a
 * first invocation queues a request keyed by the component handle, and a later invocation with
 * processSecondary set applies or rejects it and reports back. atSteadyState computes the license
 * flags that checkLicense reads, and the starting flag set in started() decides whether
 * checkSetFlags consults Helper.
 */
package com.norderio.ps.model;

import com.quarero.history.BSecuredTrendRecord;
import com.quarero.model.config.BSecureUserMixIn;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureFacet;
import com.norderio.ps.model.parameters.BSecureNumericOverride;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.util.BNumericOverride;
import javax.baja.data.BIDataValue;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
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
 * Declares the persisted slots that the hand-written Property fields below mirror; the default
 * values and flags here match the newProperty calls, so a change to one side must be made on the
 * other as well.
 */
@NiagaraProperties({
@NiagaraProperty(name = "secureLinkDisplayName",
type = "String",
defaultValue = "",
flags = 4
),

@NiagaraProperty(name = "loginUserName",
type = "String",
defaultValue = "",
flags = 4
),

@NiagaraProperty(name = "secondaryManagerRoles",
type = "String",
defaultValue = "",
flags = 4
),

@NiagaraProperty(name = "ipJace",
type = "String",
defaultValue = "",
flags = 4
),

@NiagaraProperty(name = "portJace",
type = "String",
defaultValue = "",
flags = 4
),

@NiagaraProperty(name = "isLicensed",
type = "boolean",
defaultValue = "false",
flags = 1),

@NiagaraProperty(name = "withinCountRange",
type = "boolean",
defaultValue = "false",
flags = 1)
})

/**
 * Class having methods and properties as required to create BSecuredNumericWritable in a station
 */
@NiagaraActions({
    // Declares the authenticated actions and the lookup actions used by the signing dialog; the
    // flags given here are the same values passed to the newAction calls further down.
    @NiagaraAction(
        name = "setWithAuthentication",
        parameterType = "BSecureDouble",
        defaultValue = "new BSecureDouble()",
        flags = 256
    ),
    @NiagaraAction(
        name = "emergencyOverrideWithAuthentication",
        parameterType = "BSecureDouble",
        defaultValue = "new BSecureDouble()"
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
        parameterType = "BSecureNumericOverride",
        defaultValue = "new BSecureNumericOverride()",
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
public final class BSecuredNumericWritable extends BNumericWritable implements com.norderio.ps.model.SecurePoint {

	//region > secureLinkDisplayName
	public static final Property secureLinkDisplayName = newProperty(4, "", null);
	public String getSecureLinkDisplayName()
	{
		return getString(secureLinkDisplayName);
	}
	public void setSecureLinkDisplayName(String v)
	{
		setString(secureLinkDisplayName,v,null);
	}
	//end region

	//region > loginUserName

	public static final Property loginUserName = newProperty(4, "", null);
	// loginUserName is overwritten by getPermissions with the context user's name on each
	// permission check that carries a user.
	public String getLoginUserName()
	{
		return getString(loginUserName);
	}
	public void setLoginUserName(String v)
	{
		setString(loginUserName,v,null);
	}
	//end region

	//region > secondaryManagerRoles

	public static final Property secondaryManagerRoles = newProperty(4, "", null);
	// Filled by getPermissions from the level-2 authenticator role held on the user's
	// BSecureUserMixIn.
	public String getSecondaryManagerRoles()
	{
		return getString(secondaryManagerRoles);
	}
	public void setSecondaryManagerRoles(String v)
	{
		setString(secondaryManagerRoles,v,null);
	}
	//end region

	//region > ipJace

	public static final Property ipJace = newProperty(4, "", null);
	// Written in atSteadyState from BSecuredDashboardConfiguration.getIpAddress, and only while
	// the point is running.
	public String getIpJace()
	{
		return getString(ipJace);
	}
	public void setIpJace(String v)
	{
		setString(ipJace,v,null);
	}
	//end region

	//region > portJace

	public static final Property portJace = newProperty(4, "", null);
	// Written in atSteadyState from BSecuredDashboardConfiguration.getFoxsPort, alongside ipJace.
	public String getPortJace()
	{
		return getString(portJace);
	}
	public void setPortJace(String v)
	{
		setString(portJace,v,null);
	}
	//end region

	//region > isLicensed

	public static final Property isLicensed = newProperty(1, false, null);
	// Persisted copy of _isLicensed written in atSteadyState; isLicensedObject reads this property
	// only when the point is not running.
	public boolean getIsLicensed()
	{
		return getBoolean(isLicensed);
	}
	public void setIsLicensed(boolean v)
	{
		setBoolean(isLicensed,v,null);
	}
	//end region

	//region > withinCountRange

	public static final Property withinCountRange = newProperty(1, false, null);
	// Persisted copy of _withinCountRange written in atSteadyState after point registration.
	public boolean getWithinCountRange()
	{
		return getBoolean(withinCountRange);
	}
	public void setWithinCountRange(boolean v)
	{
		setBoolean(withinCountRange,v,null);
	}
	//end region

	//region > actions
	public static final Action setWithAuthentication = newAction(256,new BSecureDouble(),null);
	// The framework routes this invoke to doSetWithAuthentication, which delegates to setAction.
	public void setWithAuthentication(BSecureDouble parameter)
	{
		invoke(setWithAuthentication,parameter,null);
	}
	public static final Action emergencyOverrideWithAuthentication = newAction(0,new BSecureDouble(),null);
	public void emergencyOverrideWithAuthentication(BSecureDouble parameter)
	{
		invoke(emergencyOverrideWithAuthentication,parameter,null);
	}
	public static final Action emergencyAutoWithAuthentication = newAction(0,new BSecureAuto(),null);
	public void emergencyAutoWithAuthentication(BSecureAuto parameter)
	{
		invoke(emergencyAutoWithAuthentication,parameter,null);
	}
	public static final Action autoWithAuthentication = newAction(256,new BSecureAuto(),null);
	public void autoWithAuthentication(BSecureAuto parameter)
	{
		invoke(autoWithAuthentication,parameter,null);
	}
	public static final Action overrideWithAuthentication = newAction(256,new BSecureNumericOverride(),null);
	public void overrideWithAuthentication(BSecureNumericOverride parameter)
	{
		invoke(overrideWithAuthentication,parameter,null);
	}
	public static final Action logFailCase = newAction(0,BString.make(""),null);
	public void logFailCase(BString parameter)
	{
		invoke(logFailCase,parameter,null);
	}
	public static final Action changeFacetsWithAuthentication = newAction(0,new BSecureFacet(),null);
	public void changeFacetsWithAuthentication(BSecureFacet parameter)
	{
		invoke(changeFacetsWithAuthentication,parameter,null);
	}
	// Returns whatever component Helper.authenticateUser builds from the credentials string passed
	// through doAuthenticateUser.
	public static final Action authenticateUser = newAction(4,BString.make(""),null);
	public BComponent authenticateUser(BString parameter)
	{
		return (BComponent)invoke(authenticateUser,parameter,null);
	}
	public static final Action getSecondaryUsers = newAction(4,BString.make(""),null);
	public BComponent getSecondaryUsers(BString parameter)
	{
		return (BComponent)invoke(getSecondaryUsers,parameter,null);
	}
	// Parameterless action; the invoke passes a null argument and casts the result of
	// doGetReasonList.
	public static final Action getReasonList = newAction(4,null);
	public BString getReasonList()
	{
		return (BString)invoke(getReasonList,null,null);
	}
	public static final Action getCustomerName = newAction(4,null);
	public BString getCustomerName()
	{
		return (BString)invoke(getCustomerName,null,null);
	}
	public static final Action getSecondaryUserDetails = newAction(4,BString.make(""),null);
	public BComponent getSecondaryUserDetails(BString parameter)
	{
		return (BComponent)invoke(getSecondaryUserDetails,parameter,null);
	}
	// Routed to doCall, which passes the string to Helper.callActionHandler; started() adjusts
	// this slot's flags through BSecureNiagaraProxyExt.setFlags.
	public static final Action call = newAction(2304,BString.make(""),null);
	public BComponent call(BString parameter)
	{
		return (BComponent)invoke(call,parameter,null);
	}

	//endregion

	//region > type

	@Override
	public Type getType()
	{
		return TYPE;
	}

	// Registers this class with the type system; getType returns it so the framework resolves the
	// declared slots.
	public static final Type TYPE = Sys.loadType(BSecuredNumericWritable.class);
	// Ticket for the auto with authentication scheduled when a timed override is applied;
	// executeOverride and autoAction cancel it before starting a new override or releasing level
	// 8.
	Clock.Ticket overrideTimer;
	public String customerName;

	/**
	 * The default set action requires a signature. Use the set with authentication action instead.
	 *
	 * @param v The new value.
	 */
	@Override
	public void doSet(BDouble v) {
		// The refused attempt is logged through Helper before the exception, so the superclass set
		// handler is never reached from the plain action.
		Helper.logFailedAttempt(this, set.getName());
		throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
	}

	/**
	 * The secure record store executes this method from the set with authentication method after a user has entered
	 * their authentication details
	 *
	 * @param val secure action parameters with all user defined values.
	 *
    **/
	private void setAction(BSecureDouble val) {
		// checkLicense runs on the calling thread before anything is submitted, so an unlicensed
		// point or one over the point count fails here and the exception is rethrown.
		try {
			checkLicense();
			log.finest("doSetWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() +" ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - NewValue [" + val.getNewValue().toString() + " ] - ValidUser [" + val.getIsValidUser()+ " ]");
			Helper.submitAction(()->{
				try {
					Helper.verifyActionCredentials(val, this, setWithAuthentication.getName());
					// Three cases follow: no remote secondary means apply now; remote with
					// processSecondary is the second pass that applies or rejects a queued
					// request; remote without processSecondary is the first pass that only queues.
					if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary())) {
					//Local Authentication action
						//Process Remote action after approval
					try {
						// A copy of the fallback taken before any write, so the audit record keeps
						// the value as it stood when the action began.
						BStatusNumeric oldValue = (BStatusNumeric) getFallback().newCopy(true);
						BStatusNumeric newValue = null;

						// A rejected remote request writes nothing; the record still shows the
						// requested value with ok status so the audit trail holds what was asked
						// for.
						if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
							newValue = new BStatusNumeric(BDouble.make(val.getNewValue()).getDouble(), BStatus.ok);
						}
					
						if((val != null) && (val.getIsValidUser())) 
						{
							// Only a local request or an approved remote one reaches the write; a
							// rejected remote request keeps the newValue prepared above.
							if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
								oldValue = (BStatusNumeric) getFallback().newCopy(true);
								// The superclass set writes the fallback; the 500 ms pause comes
								// before the fallback is read back as the recorded new value.
								super.doSet(BDouble.make(val.getNewValue()));
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", e);
								}
								newValue = (BStatusNumeric) getFallback().newCopy(true);
							}
						}
						else
						{
							// Invalid credentials leave the point untouched and record the
							// requested value with fault status, for example "21.5" becomes 21.5
							// with fault.
							newValue = new BStatusNumeric(Double.parseDouble(val.getNewValue()), BStatus.fault);
						}
						log.finest("doSetWithAuthentication - newValue {" +newValue.toString()+ " }");
						
						// Builds a format string from the point's precision facet, defaulting to
						// 1; with precision 2 the pattern is "%.2f" and 21.456 is recorded as
						// "21.46".
						String precision = "%." + this.getFacets().geti("precision", 1) + "f";
						String oldValueString = String.format(precision, oldValue.getValue());
						// A null-status old value is recorded as the text "null" rather than its
						// formatted number.
						if(oldValue.getStatus().isNull())
						{
							oldValueString = "null";
						}
						BSecuredTrendRecord r = Helper.makeTrendRecord();
						log.finest("doSetWithAuthentication - BSecuredTrendRecord {" +r.toString()+ " }");

						// The action label is "Invoked" for a local request and "Remote Action -
						// Invoked" for the second pass, which also records "Approved" or
						// "Rejected" as its remote outcome.
						String action = "Invoked";
						if (val.getIsSecondaryRemote()) {
							action = "Remote Action - Invoked";
						}
						String remoteAction = "";
						if (val.getProcessSecondary())
							remoteAction = val.getIsSecondaryApproved() ? "Approved" : "Rejected";

						// Record fields in order: user, reason, manager, old value text, point
						// slot path, old status, time, new value text, new status, primary and
						// secondary comments, action label, remote outcome, and the full names of
						// user and manager.
						r.set(val.getUserName()
							,val.getReasonForChange()
							,val.getManager()
							,oldValueString
							,this.getSlotPathOrd().toString()
							,oldValue.getStatus().toString()
							,BAbsTime.make(Clock.millis())
							,String.format(precision, newValue.getValue())
							,newValue.getStatus()
							,val.getPrimaryComments()
							,val.getSecondaryComments()
							,action
							,remoteAction
							,Helper.getFullNameOfUser(val.getUserName()),
							Helper.getFullNameOfUser(val.getManager()));
						// The record is stored through Helper.appendFacetsHistory.
						Helper.appendFacetsHistory(r);

						// On the second pass the outcome is handed back to Helper against this
						// component's handle, the same key used when the request was queued.
						if (val.getIsSecondaryRemote()) {
							Helper.processRemoteRequest(this.getHandle().toString(), val);
						}
						log.log(Level.FINE, "Set With Authentication Successfully executed");
					}
					catch (Exception ex) {
						// Any failure marks the parameter as not approved and pending before the
						// exception is logged and rethrown.
						val.setIsSecondaryApproved(false);
						val.setIsPending(true);
						log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);		
						throw ex;
					}
				  }
				  else if (val.getIsSecondaryRemote() && !val.getProcessSecondary())
				  {
					// First pass of a remote request: nothing is written to the point; the
					// parameter records the current fallback, slot path and handle so the later
					// pass can be matched to this point.
					log.finest("doSetWithAuthentication - Adding request for Remote authentication ");
					//On Primary - Add an entry for secondary authentication
					if (this.getFallback().getStatus().isNull()) {
						val.setOldValue("Null");
					} else {
						val.setOldValue(String.valueOf(this.getFallback().getValue()));
					}
					val.setPointOrd(this.getSlotPathOrd());
					val.setComponentHandle(this.getHandle().toString());

					// The queued request is stored under the handle string, which
					// processRemoteRequest later uses for the same point.
					Helper.addRemoteRequest(this.getHandle().toString(), val);

					String precision = "%." + this.getFacets().geti("precision", 1) + "f";
					String oldValueString = String.format(precision, this.getFallback().getValue());
					if (this.getFallback().getStatus().isNull()) {
						oldValueString = "null";
					}

					// The queued entry records the requested value with ok status and the label
					// "Remote Action - Queued" with no remote outcome.
					BSecuredTrendRecord r = Helper.makeTrendRecord();
								
					String action = "Remote Action - Queued";
					String remoteAction = "";
					r.set(val.getUserName()
									,val.getReasonForChange()
									,val.getManager()
									,oldValueString
									,this.getSlotPathOrd().toString()
									,this.getFallback().getStatus().toString()
									,BAbsTime.make(Clock.millis())
									,String.format(precision, BDouble.make(val.getNewValue()).getDouble())
									,BStatus.ok
									,val.getPrimaryComments()
									,val.getSecondaryComments()
									,action
									,remoteAction
									,Helper.getFullNameOfUser(val.getUserName()),
									Helper.getFullNameOfUser(val.getManager())
									);
					Helper.appendFacetsHistory(r);
				}
			  }
			 catch (Exception ex) {
					log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);		
					throw ex;
			 }
		}); 		
	}
	catch (Exception ex) {
		log.log(Level.SEVERE, "Exception in doSetWithAuthentication:", ex);		
		throw ex;
	 }
	}

	/**
	 * The default Emergency Override action requires a signature. Use the Emergency Override with Authentication action instead.
	 *
	 * @param v The new value.
	 */
	@Override
	public void doEmergencyOverride(BDouble v) {
		// Same refusal as doSet: the attempt is logged and the plain emergency override never
		// reaches the superclass.
		Helper.logFailedAttempt(this, emergencyOverride.getName());
		throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
	}

	/**
	 * The secure record store executes this method from the Emergency Override with Authentication method after a user has entered
	 * their authentication details
	 *
	 */

	private void emergencyOverrideAction(BSecureDouble val) {

		// Mirrors setAction but works on in1, which the superclass emergency override writes, and
		// audits the level with a status made from 32 with an activeLevel facet of 1.
		try{
		checkLicense();
		log.finest("doEmergencyOverrideWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() +" ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - NewValue [" + val.getNewValue().toString() + " ] - ValidUser [" + val.getIsValidUser()+ " ]");
		Helper.submitAction(()->{
			try {
				Helper.verifyActionCredentials(val, this, emergencyOverrideWithAuthentication.getName());
				if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary())) {
					//Process Remote action after approval
			try {
				// Old value is taken from in1, not from the fallback or out.
				BStatusNumeric oldValue = (BStatusNumeric) getIn1().newCopy(true);

				BStatusNumeric newValue = null;
				if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
					newValue = new BStatusNumeric(BDouble.make(val.getNewValue()).getDouble(), BStatus.ok);
				}
					
				if((val != null)&&(val.getIsValidUser())) 
  				{
					if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
						oldValue = (BStatusNumeric) getIn1().newCopy(true);
						// Writes the requested value through the superclass emergency override;
						// after 500 ms in1 is read back and stamped with the level-1 status for
						// the record.
						super.doEmergencyOverride(BDouble.make(val.getNewValue()));
						try {
							Thread.sleep(500);
							newValue = (BStatusNumeric) getIn1().newCopy(true);
							newValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
						} catch (InterruptedException e) {
							log.log(Level.SEVERE, "Exception in doEmergencyOverrideWithAuthentication:", e);
						}
					}
				}
				else
				{
					// Invalid credentials: point untouched, requested value recorded with fault
					// status.
					newValue = new BStatusNumeric(Double.parseDouble(val.getNewValue()), BStatus.fault);
				}
				

				String precision = "%." + this.getFacets().geti("precision", 1) + "f";
				String oldValueString = String.format(precision, oldValue.getValue());
				if(oldValue.getStatus().isNull())
				{
					oldValueString = "null";
				}
				else
				{
					// A non-null old value is restamped with the same level-1 status after its
					// text is formatted, so old and new statuses in the record both name level 1.
					oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
				}


				BSecuredTrendRecord r = Helper.makeTrendRecord();
				log.finest("doEmergencyOverrideWithAuthentication - BSecuredTrendRecord {" +r.toString()+ " }");

				String action = "Invoked";

				if (val.getIsSecondaryRemote()) {
					action = "Remote Action - Invoked";
				}
				String remoteAction = "";
				if (val.getProcessSecondary())
					remoteAction = val.getIsSecondaryApproved() ? "Approved" : "Rejected";

				r.set(val.getUserName()
					,val.getReasonForChange()
					,val.getManager()
					,oldValueString
					,this.getSlotPathOrd().toString()
					,oldValue.getStatus().toString()
					,BAbsTime.make(Clock.millis())
					,String.format(precision, newValue.getValue())
					,newValue.getStatus()
					,val.getPrimaryComments()
					,val.getSecondaryComments()
					,action
					,remoteAction
					,Helper.getFullNameOfUser(val.getUserName()),
					Helper.getFullNameOfUser(val.getManager()));
				Helper.appendFacetsHistory(r);

				if (val.getIsSecondaryRemote()) {
					Helper.processRemoteRequest(this.getHandle().toString(), val);
				}
				log.log(Level.FINE, "Emergency Override With Authentication Successfully executed");
			}
			catch (Exception ex) {
				val.setIsSecondaryApproved(false);
				val.setIsPending(true);
				log.log(Level.SEVERE, "Exception in doEmergencyOverrideWithAuthentication:", ex);		
				throw ex;
			}
		  }
		  else if (val.getIsSecondaryRemote() && !val.getProcessSecondary())
		  {
				log.finest("doEmergencyOverrideWithAuthentication - Adding request for Remote authentication ");

				//On Primary - Add an entry for secondary authentication
				if (this.getIn1().getStatus().isNull()) {
					val.setOldValue("Null");
				} else {
					val.setOldValue(String.valueOf(this.getIn1().getValue()));
				}
				val.setPointOrd(this.getSlotPathOrd());
				val.setComponentHandle(this.getHandle().toString());

				Helper.addRemoteRequest(this.getHandle().toString(), val);

				String precision = "%." + this.getFacets().geti("precision", 1) + "f";
				String oldValueString = String.format(precision, this.getIn1().getValue());
				if (this.getIn1().getStatus().isNull()) {
					oldValueString = "null";
				}

				BSecuredTrendRecord r = Helper.makeTrendRecord();
				String action = "Remote Action - Queued";
				String remoteAction = "";
					r.set(val.getUserName()
									,val.getReasonForChange()
									,val.getManager()
									,oldValueString
									,this.getSlotPathOrd().toString()
									,this.getIn1().getStatus().toString()
									,BAbsTime.make(Clock.millis())
									,String.format(precision, BDouble.make(val.getNewValue()).getDouble())
									,BStatus.make(32, BFacets.make("activeLevel", 1))
									,val.getPrimaryComments()
									,val.getSecondaryComments()
									,action
									,remoteAction
									,Helper.getFullNameOfUser(val.getUserName()),
									Helper.getFullNameOfUser(val.getManager())
									);
					Helper.appendFacetsHistory(r);
			}
			}
			catch (Exception ex) {
				log.log(Level.SEVERE, "Exception in doEmergencyOverrideWithAuthentication:", ex);
				throw ex;
			}
		});
       }
	   catch (Exception ex) {
		log.log(Level.SEVERE, "Exception in doEmergencyOverrideWithAuthentication:", ex);		
		throw ex;
	   }
	
	}

	/**
	 * The default Emergency Auto action requires a signature. Use the Emergency Auto with Authentication action instead.
	 *
	 */
	@Override
	public void doEmergencyAuto() {
		// Refuses the plain emergency auto after logging the attempt through Helper.
		Helper.logFailedAttempt(this, emergencyAuto.getName());
		throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
	}

	/**
	 * The secure record store executes this method from the Emergency Auto with Authentication method after a user has entered
	 * their authentication details
	 *
	 */
	private void emergencyAutoAction(BSecureAuto val) {

		// Releases level 1 instead of writing a value; unlike setAction, exceptions here and
		// inside the lambda are logged and not rethrown, so a license failure produces only a log
		// entry.
		try {
			log.finest("doEmergencyAutoWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");
			checkLicense();
			Helper.submitAction(()->{
				try {
					Helper.verifyActionCredentials(val, this, emergencyAutoWithAuthentication.getName());
					if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary())) {
						try {
							
							// Old value is read from in1, the level this action releases.
							BStatusNumeric oldValue = (BStatusNumeric) getIn1().newCopy(true);
							BStatusNumeric newValue = null;
							// For a rejected remote request the recorded new value is the first of
							// in2 through in8 with non-null status, else the fallback; with in2
							// null and in3 at 18, in3 is chosen.
							if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
								if(this.getIn2().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn2();
								}
								else
								if(this.getIn3().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn3();
								}
								else
								if(this.getIn4().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn4();
								}
								else
								if(this.getIn5().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn5();
								}
								else
								if(this.getIn6().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn6();
								}
								else
								if(this.getIn7().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn7();
								}
								else
								if(this.getIn8().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn8();
								}
								else
								{
									newValue = this.getFallback();
								}
							}
							if (val.getIsValidUser()) 
							{
								if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
									// The superclass emergency auto releases in1; after 500 ms in1
									// is read back as the new value whose status is recorded.
									super.doEmergencyAuto();
									Thread.sleep(500);
									newValue = (BStatusNumeric) getIn1().newCopy(true);
									log.finest("doEmergencyAutoWithAuthentication - NewValue [" + newValue.toString() + " ] - Out Value [" + this.getOut().toString() +"]");
								}
							}
							else
							{	if(this.getIn2().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn2();
								}
								else
								if(this.getIn3().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn3();
								}
								else
								if(this.getIn4().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn4();
								}
								else
								if(this.getIn5().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn5();
								}
								else
								if(this.getIn6().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn6();
								}
								else
								if(this.getIn7().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn7();
								}
								else
								if(this.getIn8().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn8();
								}
								else
								{
									newValue = this.getFallback();
								}
								newValue = new BStatusNumeric(newValue.getValue(), BStatus.fault);
								log.finest("doEmergencyAutoWithAuthentication - NewValue [" + newValue.toString() + " ]");
							}
							

							String precision = "%." + this.getFacets().geti("precision", 1) + "f";
							String oldValueString = String.format(precision, oldValue.getValue());
							if(oldValue.getStatus().isNull())
							{
								oldValueString = "null";
							}
							else
							{
								// A non-null old value gets the level-1 status before the record
								// is written.
								oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
							}

							BSecuredTrendRecord r = Helper.makeTrendRecord();
							log.finest("doEmergencyAutoWithAuthentication - BSecuredTrendRecord {" +r.toString()+ " }");

							String action = "Invoked";
							if (val.getIsSecondaryRemote()) {
								action = "Remote Action - Invoked";
							}
							String remoteAction = "";
							if (val.getProcessSecondary())
								remoteAction = val.getIsSecondaryApproved() ? "Approved" : "Rejected";

							// Auto actions record the literal "null" as the new value text; only
							// the new status differs between outcomes.
							r.set(val.getUserName()
								,val.getReasonForChange()
								,val.getManager()
								,oldValueString
								,this.getSlotPathOrd().toString()
								,oldValue.getStatus().toString()
								,BAbsTime.make(Clock.millis())
								,"null"
								,newValue.getStatus()
								,val.getPrimaryComments()
								,val.getSecondaryComments()
								,action
								,remoteAction
								,Helper.getFullNameOfUser(val.getUserName()),
								Helper.getFullNameOfUser(val.getManager()));
							Helper.appendFacetsHistory(r);

							if (val.getIsSecondaryRemote()) {
								Helper.processRemoteRequest(this.getHandle().toString(), val);
							}
							log.log(Level.FINE, "doEmergencyAutoWithAuthentication Successfully executed");
						}
						catch (Exception ex) {
							val.setIsSecondaryApproved(false);
							val.setIsPending(true);
							log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);		
							throw ex;
						}
					}
					else if (val.getIsSecondaryRemote() && !val.getProcessSecondary())
					{
						log.finest("doEmergencyAutoWithAuthentication - Adding request for Remote authentication ");

						//On Primary - Add an entry for secondary authentication
						if (this.getIn1().getStatus().isNull()) {
							val.setOldValue("Null");
						} else {
							val.setOldValue(String.valueOf(this.getIn1().getValue()));
						}
						val.setPointOrd(this.getSlotPathOrd());
						val.setComponentHandle(this.getHandle().toString());

						Helper.addRemoteRequest(this.getHandle().toString(), val);

						String precision = "%." + this.getFacets().geti("precision", 1) + "f";
						String oldValueString = String.format(precision, this.getIn1().getValue());
						if (this.getIn1().getStatus().isNull()) {
							oldValueString = "null";
						}

						BSecuredTrendRecord r = Helper.makeTrendRecord();
						String action = "Remote Action - Queued";
						String remoteAction = "";
							// The queued record shows "null" with nullStatus as the new value,
							// since release has no target value.
							r.set(val.getUserName()
											,val.getReasonForChange()
											,val.getManager()
											,oldValueString
											,this.getSlotPathOrd().toString()
											,this.getIn1().getStatus().toString()
											,BAbsTime.make(Clock.millis())
											,"null"
											,BStatus.nullStatus
											,val.getPrimaryComments()
											,val.getSecondaryComments()
											,action
											,remoteAction
											,Helper.getFullNameOfUser(val.getUserName()),
											Helper.getFullNameOfUser(val.getManager())
											);
							Helper.appendFacetsHistory(r);
					}
				} catch (Exception ex) {
					// Errors from the submitted work are logged only; the parameter is not
					// rethrown to the submitter.
					log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);		
				}
			});
		}
		catch (Exception ex) {
				log.log(Level.SEVERE, "Exception in doEmergencyAutoWithAuthentication:", ex);		
		}
	}

	/**
	 * The default Auto action requires a signature. Use the Auto with Authentication action instead.
	 *
	 */
	@Override
	public void doAuto() {
		// Refuses the plain auto after logging the attempt through Helper.
		Helper.logFailedAttempt(this, auto.getName());
		throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
	}

	/**
	 * The secure record store executes this method from the Auto with Authentication method after a user has entered
	 * their authentication details
	 *
	 */
	private void autoAction(BSecureAuto val) {

  		// Same structure as emergencyAutoAction but for level 8: old value from in8, the fallback
  		// cascade runs over in9 through in16, and timed-override timers are cancelled before
  		// release.
  		try {
			log.finest("doAutoWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() + " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");
			checkLicense();
			Helper.submitAction(()->{
				try{
					Helper.verifyActionCredentials(val, this, autoWithAuthentication.getName());
					if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary())) {
						try {
							// Old value is read from in8, the level that override and auto act on
							// here.
							BStatusNumeric oldValue = (BStatusNumeric) getIn8().newCopy(true);
							BStatusNumeric newValue = null;
							// Rejected remote request: the new value is the first of in9 through
							// in16 with non-null status, else the fallback.
							if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
								if(this.getIn9().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn9();
								}
								else
								if(this.getIn10().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn10();
								}
								else
								if(this.getIn11().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn11();
								}
								else
								if(this.getIn12().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn12();
								}
								else
								if(this.getIn13().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn13();
								}
								else
								if(this.getIn14().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn14();
								}
								else
								if(this.getIn15().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn15();
								}
								else
								if(this.getIn16().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn16();
								}
								else
								{
									newValue = this.getFallback();
								}
							}

							if (val.getIsValidUser()) 
							{
								if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
									// A pending timed override would otherwise fire its scheduled
									// auto with authentication later, so the ticket is cancelled
									// before level 8 is released.
									if (overrideTimer != null)
									{
										overrideTimer.cancel();
									}
									// The superclass auto releases in8; after 500 ms in8 is read
									// back for the recorded new status.
									super.doAuto();
									Thread.sleep(500);
									newValue = (BStatusNumeric) getIn8().newCopy(true);
									log.finest("doAutoWithAuthentication - newValue [" + newValue.toString() + " ] - Out Value [" + this.getOut().toString() +"]");
								}
							}
							else
							{
								// Invalid credentials use the same in9 to in16 then fallback
								// cascade, rewrapped with fault status.
								if(this.getIn9().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn9();
								}
								else
								if(this.getIn10().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn10();
								}
								else
								if(this.getIn11().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn11();
								}
								else
								if(this.getIn12().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn12();
								}
								else
								if(this.getIn13().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn13();
								}
								else
								if(this.getIn14().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn14();
								}
								else
								if(this.getIn15().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn15();
								}
								else
								if(this.getIn16().getStatus() != BStatus.nullStatus)
								{
									newValue = this.getIn16();
								}
								else
								{
									newValue = this.getFallback();
								}
								newValue = new BStatusNumeric(newValue.getValue(), BStatus.fault);
								log.finest("doAutoWithAuthentication - newValue [" + newValue.toString() + " ]");
							}

							String precision = "%." + this.getFacets().geti("precision", 1) + "f";
							String oldValueString = String.format(precision, oldValue.getValue());
							if(oldValue.getStatus().isNull())
							{
								oldValueString = "null";
							}
							else
							{
								// Non-null old value is stamped with a status made from 32 with
								// activeLevel 8, matching the level this action releases.
								oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
							}

							BSecuredTrendRecord r = Helper.makeTrendRecord();
							log.finest("doAutoWithAuthentication - BSecuredTrendRecord {" +r.toString()+ " }");

							String action = "Invoked";
							if (val.getIsSecondaryRemote()) {
								action = "Remote Action - Invoked";
							}
							String remoteAction = "";
							if (val.getProcessSecondary())
								remoteAction = val.getIsSecondaryApproved() ? "Approved" : "Rejected";

							r.set(val.getUserName()
								,val.getReasonForChange()
								,val.getManager()
								,oldValueString
								,this.getSlotPathOrd().toString()
								,oldValue.getStatus().toString()
								,BAbsTime.make(Clock.millis())
								,"null"
								,newValue.getStatus()
								,val.getPrimaryComments()
								,val.getSecondaryComments()
								,action
								,remoteAction
								,Helper.getFullNameOfUser(val.getUserName()),
								Helper.getFullNameOfUser(val.getManager()));
							Helper.appendFacetsHistory(r);

							if (val.getIsSecondaryRemote()) {
								Helper.processRemoteRequest(this.getHandle().toString(), val);
							}
							log.log(Level.FINE, "doAutoWithAuthentication Successfully executed");
						}
						catch (Exception ex) {
							val.setIsSecondaryApproved(false);
							val.setIsPending(true);
							log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);
							throw ex;
						}
					}
					else if (val.getIsSecondaryRemote() && !val.getProcessSecondary())
					{
						// Queue branch for a remote auto; records in8 as the old value and queues
						// under the handle.
						log.finest("doAutoWithAuthentication - Adding request for Remote authentication ");

						//On Primary - Add an entry for secondary authentication
						if (this.getIn8().getStatus().isNull()) {
							val.setOldValue("Null");
						} else {
							val.setOldValue(String.valueOf(this.getIn8().getValue()));
						}
						val.setPointOrd(this.getSlotPathOrd());
						val.setComponentHandle(this.getHandle().toString());
						Helper.addRemoteRequest(this.getHandle().toString(), val);

						String precision = "%." + this.getFacets().geti("precision", 1) + "f";
						String oldValueString = String.format(precision, this.getIn8().getValue());
						if (this.getIn8().getStatus().isNull()) {
							oldValueString = "null";
						}

						BSecuredTrendRecord r = Helper.makeTrendRecord();
						String action = "Remote Action - Queued";
						String remoteAction = "";

							r.set(val.getUserName()
											,val.getReasonForChange()
											,val.getManager()
											,oldValueString
											,this.getSlotPathOrd().toString()
											,this.getIn8().getStatus().toString()
											,BAbsTime.make(Clock.millis())
											,"null"
											,BStatus.nullStatus
											,val.getPrimaryComments()
											,val.getSecondaryComments()
											,action
											,remoteAction
											,Helper.getFullNameOfUser(val.getUserName()),
											Helper.getFullNameOfUser(val.getManager())
											);
							Helper.appendFacetsHistory(r);
					}
				} catch (Exception ex) {
					// As in emergencyAutoAction, errors from the submitted work are logged and not
					// rethrown.
					log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);		
				}
			});
	   	}
	   catch (Exception ex) {
		log.log(Level.SEVERE, "Exception in doAutoWithAuthentication:", ex);		
	   }
	}

	/**
	 * The default Override action requires a signature. Use the Override with Authentication action instead.
	 *
	 * @param v The override to apply.
	 */
	public void doOverride(BNumericOverride v) {
		// Refuses the plain override after logging the attempt through Helper.
		Helper.logFailedAttempt(this, override.getName());
		throw new LocalizableRuntimeException(Sys.getModuleForClass(this.getClass()).getModuleName(), "This is an action which requires a digital signature. Use the With Authentication action instead.");
	}

	/**
	 * The secure record store executes this method from the Override with Authentication method after a user has entered
	 * their authentication details
	 *
	 */
  	private void overrideAction(BSecureNumericOverride val) {
  	 
  		// Applies an override at level 8 through executeOverride, which also manages the expiry
  		// timer, rather than through the superclass override; exceptions are logged and not
  		// rethrown.
  		try {
			log.finest("doOverrideWithAuthentication - getIsSecondaryRemote() [" + val.getIsSecondaryRemote() +" ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser [" + val.getIsValidUser() + " ]");
			checkLicense();
			Helper.submitAction(()->{
				try {
					Helper.verifyActionCredentials(val, this, overrideWithAuthentication.getName());
					if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary())) {

						try {
							BStatusNumeric oldValue = (BStatusNumeric) getIn8().newCopy(true);
							BStatusNumeric newValue = null;
							if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved()) {
								// Rejected remote request: the requested override value is
								// recorded with the level-8 status, though nothing is written.
								newValue = new BStatusNumeric(val.getOverride().getValue(), BStatus.make(32, BFacets.make("activeLevel", 8)));
							}
							if (val != null && val.getIsValidUser()) 
  							{
								if (!val.getIsSecondaryRemote() || (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved())) {
								// executeOverride writes in8 and schedules expiry; after 500 ms
								// in8 is read back and given the level-8 status for the record.
								executeOverride(val.getOverride(), val);
								Thread.sleep(500);
								newValue = new BStatusNumeric(this.getIn8().getValue(), BStatus.overridden);
								newValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
									log.finest("doOverrideWithAuthentication - New value [" +newValue.toString()+ " ]");
								}
							}
	
							else
							{
								// Invalid credentials: point untouched, requested override value
								// recorded with fault status.
								newValue = new BStatusNumeric(val.getOverride().getValue(), BStatus.fault);
								log.finest("doOverrideWithAuthentication - New value [" +newValue.toString()+ " ]");
							}
							
							String precision = "%." + this.getFacets().geti("precision", 1) + "f";
							String oldValueString = String.format(precision, oldValue.getValue());
							if(oldValue.getStatus().isNull())
							{
								oldValueString = "null";
							}
							else
							{
								oldValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
							}
							// The override expiration text is "null" for a permanent override,
							// giving "Permanent"; otherwise the record reads, for example, "22.0
							// Expires at" followed by the expiration time.
							String overideDuration = "Permanent";
							if(!this.getOverrideExpiration().toString().contentEquals("null"))
							{
								overideDuration = "Expires at " + this.getOverrideExpiration().toString();
							}

							BSecuredTrendRecord r = Helper.makeTrendRecord();
							log.finest("doOverrideWithAuthentication - BSecuredTrendRecord {" +r.toString()+ " }");
							
							String action = "Invoked";
							if (val.getIsSecondaryRemote()) {
								action = "Remote Action - Invoked";
							}
							String remoteAction = "";
							if (val.getProcessSecondary()) {
								remoteAction = val.getIsSecondaryApproved() ? "Approved" : "Rejected";
							}
							r.set(val.getUserName()
								,val.getReasonForChange()
								,val.getManager()
								,oldValueString
								,this.getSlotPathOrd().toString()
								,oldValue.getStatus().toString()
								,BAbsTime.make(Clock.millis())
								,String.format(precision, newValue.getValue()) + " " + overideDuration
								,newValue.getStatus()
								,val.getPrimaryComments()
								,val.getSecondaryComments()
								,action
								,remoteAction
								,Helper.getFullNameOfUser(val.getUserName()),
								Helper.getFullNameOfUser(val.getManager()));
							Helper.appendFacetsHistory(r);
							
							if (val.getIsSecondaryRemote()) {
							Helper.processRemoteRequest(this.getHandle().toString(), val);
							}
							log.log(Level.FINE, "doOverrideWithAuthentication Successfully executed");
						}
						catch (Exception ex) {
							val.setIsSecondaryApproved(false);
							val.setIsPending(true);
							log.log(Level.SEVERE, "Exception in doOverrideWithAuthentication:", ex);
							throw ex;
						}
					}
					else if (val.getIsSecondaryRemote() && !val.getProcessSecondary())
					{
						log.finest("doOverrideWithAuthentication - Adding request for Remote authentication ");

						//On Primary - Add an entry for secondary authentication
						if (this.getIn8().getStatus().isNull()) {
							val.setOldValue("Null");
						} else {
							val.setOldValue(String.valueOf(this.getIn8().getValue()));
						}
						val.setPointOrd(this.getSlotPathOrd());
						val.setComponentHandle(this.getHandle().toString());
						Helper.addRemoteRequest(this.getHandle().toString(), val);

						String precision = "%." + this.getFacets().geti("precision", 1) + "f";
						String oldValueString = String.format(precision, this.getIn8().getValue());
						String overideDuration = "Permanent";
						// In the queue branch the override has not been applied yet, so the
						// duration text comes from the point's existing expiration and carries no
						// "Expires at" prefix.
						if(!this.getOverrideExpiration().toString().contentEquals("null"))
						{
							overideDuration = this.getOverrideExpiration().toString();
						}
						if (this.getIn8().getStatus().isNull()) {
							oldValueString = "null";
						}

						BSecuredTrendRecord r = Helper.makeTrendRecord();
						String action = "Remote Action - Queued";
						String remoteAction = "";
							// The queued record shows the requested override value with its
							// duration text and the level-8 status.
							r.set(val.getUserName()
											,val.getReasonForChange()
											,val.getManager()
											,oldValueString
											,this.getSlotPathOrd().toString()
											,this.getIn8().getStatus().toString()
											,BAbsTime.make(Clock.millis())
											,String.format(precision, val.getOverride().getValue()) + " " + overideDuration
											,BStatus.make(32, BFacets.make("activeLevel", 8))
											,val.getPrimaryComments()
											,val.getSecondaryComments()
											,action
											,remoteAction
											,Helper.getFullNameOfUser(val.getUserName()),
											Helper.getFullNameOfUser(val.getManager())
											); 
							Helper.appendFacetsHistory(r);
					}
				} catch (Exception ex) {
					log.log(Level.SEVERE, "Exception in doOverrideWithAuthentication:", ex);		
				}
			});
		} 
		 catch (Exception ex) {
			log.log(Level.SEVERE, "Exception in doOverrideWithAuthentication:", ex);		
		}
	}

	/**
	 * Writes the override value at level 8 and, when a duration applies (capped by the
	 * max override duration), schedules an automatic auto with authentication on expiry.
	 */
	private void executeOverride(BNumericOverride override, BSecureNumericOverride val) {
		// The proxy extension is notified before in8 is changed; the value is copied from the
		// override's "value" slot into in8 with ok status.
		notifyProxyExtForActionInvoked();
		BStatusValue x = getIn8();
		
		BValue value = override.get("value");
		x.setValueValue(value);
		x.setStatus(BStatus.ok);

		// Cancelling the previous ticket keeps at most one scheduled expiry for this point.
		if (overrideTimer != null)
		{
			overrideTimer.cancel();
		}

		BRelTime duration = override.getDuration();

		// manage maxOverrideDuration
		BRelTime maxDuration = fetchMaxOverrideDuration();
		long maxDurationMillis = maxDuration.getMillis();
		// A positive maximum caps the duration, and a zero or negative request is replaced by the
		// maximum; with a 1 h maximum, requests of 0 or 2 h become 1 h while 30 min stays 30 min.
		// With no maximum the request is used unchanged.
		if (maxDurationMillis > 0L)
		{
			long desiredDurationMillis = duration.getMillis();
			if ((desiredDurationMillis <= 0L) || (desiredDurationMillis > maxDurationMillis))
			{
				duration = maxDuration;
			}
		}

		if (duration.getMillis() > 0L)
		{
			// Expiration is now plus the duration; on expiry autoWithAuthentication runs with a
			// parameter copied from this request, so it goes through checkLicense and credential
			// verification again under the same user and reason.
			setOverrideExpiration(BAbsTime.make(Clock.millis() + duration.getMillis()));
			BSecureAuto autoValue = convertOverrideToAuto(val);
			overrideTimer = Clock.schedule(this, duration, autoWithAuthentication, autoValue);
		}
		else
		{
			// A zero duration leaves in8 set with a null expiration, which overrideAction reports
			// as "Permanent".
			setOverrideExpiration(BAbsTime.NULL);
		}
	}

	/**
	 * Notify Niagara at runtime that the Writablepoint Override action was used on proxyext's controlled point.
	 */
	private void notifyProxyExtForActionInvoked()
	{
		try
		{
			// Any exception from the proxy extension is printed and swallowed, so the override
			// continues even when the notification fails.
			getProxyExt().writablePointActionInvoked();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// Copies user, passwords, comments, approval flags and routing fields from the override
	// parameter into an auto parameter named for autoWithAuthentication, so the scheduled release
	// is verified and audited like the original request; the password field receives the primary
	// password.
	private BSecureAuto convertOverrideToAuto(BSecureNumericOverride val)
	{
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
	 * Reads in BFacets/BStation their sysInfo maxOverrideDuration.
	 * If the sysInfo maxOverrideDuration is zero, then there is no fixed limit.
	 *
	 */
	BRelTime fetchMaxOverrideDuration()
	{
		// start out with unlimited duration
		BRelTime maxDuration = BRelTime.DEFAULT;
		// Any exception leaves the starting value, so a failed lookup imposes no cap in
		// executeOverride.
		try
		{
			// A point that is not running has its slots loaded and leased so its facets can be
			// read.
			if (!isRunning())
			{
			loadSlots();
			lease();
			}

			BFacets facets = getFacets();
			BObject obj = facets.get("maxOverrideDuration");
			// The point's own maxOverrideDuration facet wins; only when it is absent or not a
			// BRelTime is the station's sysInfo facet consulted, with the current default as
			// fallback.
			if (obj instanceof BRelTime)
			{
			// use the override duration limit in facets
			maxDuration = (BRelTime)obj;
			}
			else
			{
			// fall back to the station's sysInfo facets
			BStation station = (BStation)BOrd.make("station:|slot:/").get(this);

			if (!station.isRunning())
			{
				station.loadSlots();
				station.lease();
			}

			facets = (BFacets)station.get("sysInfo");
			maxDuration = (BRelTime)facets.get("maxOverrideDuration", maxDuration);
			}

		}
		catch(Exception e)
		{
		}
		return maxDuration;
	}

	/**
	 * This method is called by the framework to execute the Set With Authentication action after the action is confirmed.
	 *
	 * @param val secure action parameters with all user defined values.
	 *
	 */

	 public void doSetWithAuthentication(BSecureDouble val)
	 {
		 // Thin entry point; all checks and auditing happen in setAction.
		 setAction(val);
	 }

	/**
	 * This method is called by the framework to execute the Emergency Override With Authentication action after the action is confirmed.
	 *
	 * @param val secure action parameters with all user defined values.
	 *
	 */
	 public void doEmergencyOverrideWithAuthentication(BSecureDouble val)
	 {
		 // Delegates to emergencyOverrideAction, which does the license check, verification and
		 // audit.
		 emergencyOverrideAction(val);
	 }

	/**
	 * This method is called by the framework to execute the Emergency Auto With Authentication action after the action is confirmed.
	 *
	 * @param val secure action parameters with all user defined values.
	 * @throws InterruptedException
	 */
	 public void doEmergencyAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
		 // Delegates to emergencyAutoAction; also the target for no timer in this class, unlike
		 // doAutoWithAuthentication.
		 emergencyAutoAction(val);
	 }

	/**
	 * This method is called by the framework to execute the Auto With Authentication action after the action is confirmed.
	 *
	 * @param val secure action parameters with all user defined values.
	 * @throws InterruptedException
	 */
	 public void doAutoWithAuthentication(BSecureAuto val) throws InterruptedException {
		 // Delegates to autoAction; this is also the handler the expiry timer from executeOverride
		 // invokes.
		 autoAction(val);
	 }

	/**
	 * This method is called by the framework to execute the Override With Authentication action after the action is confirmed.
	 *
	 * @param val secure action parameters with all user defined values.
	 * @throws InterruptedException
	 */
	 public void doOverrideWithAuthentication(BSecureNumericOverride val) throws InterruptedException {
		 // Delegates to overrideAction.
		 overrideAction(val);
	 }

	/**
	 * This method is called by the framework to execute the Change Facets With Authentication action after the action is confirmed.
	 *
	 * @param facets secure facet parameters with all user defined values.
	 */
	 public void doChangeFacetsWithAuthentication(BSecureFacet facets)
	 {	
		// Helper performs verification, the facet change and its audit, given this point, its
		// logger and the action slot.
		Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);
	 }

	/**
	 * This method is called by the framework at the beginning of container start up sequence.
	 * It just does initialization and verification
	 */
	@Override
	public void started() throws Exception
	{
		// starting is true while Helper.setStartedFlags and the call slot flag change run, so
		// checkSetFlags skips Helper's check for them; the finally block clears it even when an
		// exception is logged.
		try {
			//Set Slot flags
			starting = true;
			Helper.setStartedFlags(this);
			BSecureNiagaraProxyExt.setFlags(this,this.getSlot("call"),4, true);

			starting = false;
			super.started();
			// When the dashboard configuration reports its license check as done, atSteadyState
			// runs here so this point registers and sets its license flags without waiting for
			// another steady-state pass.
			if (BSecuredDashboardConfiguration.getIsLicenseCheckDone())
				this.atSteadyState();
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, "Exception in started:", ex);
		}
		finally {
		    starting = false;
		}
	}

	/**
	 * This method is called by the framework to get any default values when the action is invoked.
	 *
	 * @param action Action to prompt user.
	 *
	 */
	@Override
	public BValue getActionParameterDefault(Action action)
	{
		// Builds the pre-filled parameter for each authenticated action: the current out value as
		// old value when out has non-null status, the slot facets from getSlotFacetsForAction, and
		// the action name.
		try {
			BDouble bd = null;
			BSecureNumericOverride secureValue = null;
			log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + this.isRunning() + "]");

			// The facet change parameter carries the point's current facets as the old facets and
			// its slot path as the point name.
			if (action == changeFacetsWithAuthentication) {
				BSecureFacet f = new BSecureFacet();
				f.setOldFacets(getFacets());
				f.setPointName(this.getSlotPathOrd().toString());
				BFacets actionFacets = getSlotFacetsForAction(action);
				f.setSecureSlotFacets(actionFacets);
				f.setActionName(action.getName());
				log.finest("getActionParameterDefault - [" + action.getName() + "] - Facets - ["+f.toString()+"]");
				return f;
			}
			else if (action == call) {	
				log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + this.isRunning() + "]");
				BSecureCall bSecureCall = new BSecureCall();
				bSecureCall.setPointName(this.getSlotPathOrd().toString());
				bSecureCall.setActionName(action.getName());
				BFacets actionFacets = getSlotFacetsForAction(action);
				bSecureCall.setSecureSlotFacets(actionFacets);
				log.finest("getActionParameterDefault - [" + action.getName() + "] ");	
				return bSecureCall;
			}
			else if (action == setWithAuthentication) {
				// The secure set parameter is seeded from the superclass default for the plain set
				// action, as text.
				BNumber value = (BNumber)super.getActionParameterDefault(set);
				BSecureDouble secureDouble = new BSecureDouble(value.toString());
				if (this.getOut().getStatus() != BStatus.nullStatus) {
					secureDouble.setOldValue(String.valueOf(this.getOut().getValue()));
				}
				BFacets actionFacets = getSlotFacetsForAction(action);
				secureDouble.setSecureSlotFacets(actionFacets);
				secureDouble.setActionName(action.getName());
				log.finest("getActionParameterDefault - [" + action.getName() + "] - secureDouble - ["+secureDouble.toString()+"]");
				return secureDouble;
			}	
			else if (action == overrideWithAuthentication) {
				// The override parameter wraps the superclass default override, keeping its value
				// and duration.
				BNumericOverride parentValue = (BNumericOverride)super.getActionParameterDefault(override);
				secureValue = new BSecureNumericOverride(parentValue.getValue());
				if (this.getOut().getStatus() != BStatus.nullStatus) {
					secureValue.setOldValue(String.valueOf(this.getOut().getValue()));
				}
				secureValue.setOverride(parentValue);
				BFacets numFacets = getSlotFacetsForAction(action);
				secureValue.setSecureSlotFacets(numFacets);
				secureValue.setActionName(action.getName());
				log.finest("getActionParameterDefault - ["+ action.getName()+"] - SecureNumericOverride - ["+secureValue.toString()+"]");
				return secureValue;
			}		
			else if (action == emergencyOverrideWithAuthentication) {
				// The emergency override parameter is seeded from the superclass default for plain
				// emergency override.
				BNumber value = (BNumber)super.getActionParameterDefault(emergencyOverride);
				BSecureDouble secureDouble = new BSecureDouble(value.toString());
				if (this.getOut().getStatus() != BStatus.nullStatus) {
					secureDouble.setOldValue(String.valueOf(this.getOut().getValue()));
				}		
				BFacets actionFacets = getSlotFacetsForAction(action);
				secureDouble.setSecureSlotFacets(actionFacets);
				secureDouble.setActionName(action.getName());
				log.finest("getActionParameterDefault - [" + action.getName() + "] - secureDouble - ["+secureDouble.toString()+"]");
				return secureDouble;
			}	
			else if (action == autoWithAuthentication || action == emergencyAutoWithAuthentication) {
				log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + this.isRunning() + "]");
				BSecureAuto secureAuto = new BSecureAuto();
				if (this.getOut().getStatus() != BStatus.nullStatus) {
					secureAuto.setOldValue(String.valueOf(this.getOut().getValue()));
				}		
				BFacets actionFacets = getSlotFacetsForAction(action);
				secureAuto.setSecureSlotFacets(actionFacets);
				secureAuto.setActionName(action.getName());
				log.finest("getActionParameterDefault - [" + action.getName() + "] - secureAuto - ["+secureAuto.toString()+"]");
				return secureAuto;
			}
			
			if (bd != null)
			{
				double min = BDouble.NEGATIVE_INFINITY.getDouble();
				double max = BDouble.POSITIVE_INFINITY.getDouble();
				double v = bd.getDouble();
	
				BFacets facets = this.getFacets();
				BNumber minFacet = (BNumber) facets.getFacet("min");
	
				if (minFacet != null) min = minFacet.getDouble();
	
				BNumber maxFacet = (BNumber) facets.getFacet("max");
				if (maxFacet != null) {
					log.finest("getActionParameterDefault -  maxFacet - [" + maxFacet.getDouble() +"]");
					max = maxFacet.getDouble();
				}	
	
				if (minFacet != null && v < min) {
					log.finest("getActionParameterDefault -  minFacet - [" + min +"]");
					bd = BDouble.make(min);
				} else if (maxFacet != null && v > max) {
					log.finest("getActionParameterDefault -  minFacet and value is greater than max - [" + max +"]");
					bd = BDouble.make(max);
				}
			}

			if (action == setWithAuthentication || action == emergencyOverrideWithAuthentication) {
				BSecureDouble secureDouble = new BSecureDouble(bd.toString());
				if (this.getOut().getStatus() != BStatus.nullStatus) {
					secureDouble.setOldValue(String.valueOf(this.getOut().getValue()));
				}	
				BFacets actionFacets = getSlotFacetsForAction(action);
				secureDouble.setSecureSlotFacets(actionFacets);
				secureDouble.setActionName(action.getName());
				log.finest("getActionParameterDefault - [" + action.getName() + "] - secureDouble - ["+secureDouble.toString()+"]");
				return secureDouble;
			}	
		
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, "Exception in getActionParameterDefault:", ex);
			throw ex;
		}		
		// Any action not handled above gets the superclass default.
		return super.getActionParameterDefault(action);
	}


	public BFacets getSlotFacetsForAction(Slot slot)
	{
		// For the listed slots Helper builds facets from the superclass slot facets, point facets,
		// license state, reason list and customer name; min and max are then added from the point
		// facets or set to negative and positive infinity. With min 0 and no max, the result
		// carries min 0 and max positive infinity.
		if (slot == set || slot == setWithAuthentication || slot == emergencyOverrideWithAuthentication ||
		 slot == emergencyAutoWithAuthentication || slot == autoWithAuthentication || slot == overrideWithAuthentication 
		 ||  slot == changeFacetsWithAuthentication || slot == call ||
		 slot == emergencyOverride || slot == emergencyAuto || slot == auto || slot == override) {
			BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), this.getFacets(), this.isLicensedObject(), this.doGetReasonList(), this.doGetCustomerName(), log);
			if (facets != null) {
				Object o = BDouble.NEGATIVE_INFINITY;
				Object o1 = BDouble.POSITIVE_INFINITY;

				if (this.getFacets().getFacet("min") != null) {
					o = this.getFacets().getFacet("min");
				}

				if (this.getFacets().getFacet("max") != null) {
					o1 = this.getFacets().getFacet("max");
				}

				facets = BFacets.make(facets, "min", (BIDataValue)o);
				facets = BFacets.make(facets, "max", (BIDataValue)o1);
				return facets;
			}
		}

		// Slots outside the list, or a null result from Helper, use the superclass slot facets.
		return super.getSlotFacets(slot);
	}

	/**
	 * This method is called by the framework to record a failed authentication attempt in the trend record
	 *
	 * @param arg string parameters with fail reason and user details.
	 *
	 */
	public void doLogFailCase(BString arg) {
		// The argument is split on commas into at most seven fields: user, reason, manager, old
		// value, point name, status and new value; missing fields stay null and extras are
		// ignored. "u1,r1,m1" fills user, reason and manager only. A field containing a comma
		// shifts the rest.
		try 
		{
			BSecuredTrendRecord r = Helper.makeTrendRecord();
			log.finest("doLogFailCase - BSecuredTrendRecord {" +r.toString()+ " }");

			String temp = arg.toString();
			String[] tempList = temp.split(",");
			int size = tempList.length;
			String userName = null;
			String reason = null;
			String manager = null;
			String oldValue = null;
			String pointName = null;
			String statusValue = null;
			String newValue = null;
			if(size >= 1)
				userName = tempList[0];
			if(size >= 2)
				reason = tempList[1];
			if(size >= 3)
				manager = tempList[2];
			if(size >= 4)
				oldValue = tempList[3];
			if(size >= 5)
				pointName = tempList[4];
			if(size >= 6)
			statusValue = tempList[5];
			if(size >= 7)
				newValue = tempList[6];

			// The failure record is stamped with the current time and a status made from 2, with
			// empty comment and action fields; any exception is only logged.
			r.set(userName
				,reason
				,manager
				,oldValue
				,pointName
				,statusValue
				,BAbsTime.make(Clock.millis())
				,newValue
				,BStatus.make(2)
				,"" 
				,"" 
				,"" 
				,Helper.getFullNameOfUser(userName),
				Helper.getFullNameOfUser(manager));
			Helper.appendFacetsHistory(r);
			
			log.log(Level.FINE, "doLogFailCase Successfully executed");
	  } catch (Exception ex) {
		log.log(Level.SEVERE, "Exception in doLogFailCase:", ex);		
	  }
	}

	/**
	 * This method is called to resolve an ord to a table.
	 *
	 * @param ordStr ord of the table.
	 * @return the resolved table, or null on failure
	 */
	public BITable getData(String ordStr) {
    	// Resolves the ord relative to this point; a bad ord, a failed resolve or a result that is
    	// not a table is logged and yields null.
    	BITable table = null;
		try{
			log.finest("getData - ord {" + ordStr +"}");
    		BOrd ord = BOrd.make(ordStr);
    		table = (BITable) ord.resolve(this).get();	
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Exception in getData:", ex);		
	  }
    	return table;
    }

	/**
	 * This method is called to get  BComponent with details.
	 *
	 * @param ordStr ord for BComponent.
	 * @return the resolved BComponent, or null on failure
	 */
	public BComponent getPointData(String ordStr) {
		// Same as getData but casts to BComponent; failures are logged and return null.
		BComponent table = null;
		try{
			log.finest("getPointData - Ord {" + ordStr +"}");
    		BOrd ord = BOrd.make(ordStr);
    		table = (BComponent) ord.resolve(this).get();	
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Exception in getPointData:", ex);		
	  }
    	return table;
    }

	/**
	 * This method checks the slot flags
	 *
	 * @param slot slot.
	 * @param flags flags.
	 * @param c context.
	 */
	@Override
	public void checkSetFlags(Slot slot, int flags, Context c)
	{
		// Helper's check is skipped while started() is adjusting flags; otherwise an exception
		// from it is logged and rethrown, so the flag change is refused.
		try {
			if(!starting)
			{
				Helper.checkSetFlags(this, slot, flags, c);
			}
			super.checkSetFlags(slot, flags, c);
		}
		catch(Exception ex)
		{
			log.log(Level.SEVERE, "Exception in checkSetFlags:", ex);
			throw ex;
		}
	}

		/*
 	 * getting permissions object for current user in context.
	 * @param cx context.
 	 * @return permissions object.
	*/
	@Override
	public BPermissions getPermissions(Context cx)
	{
		// Records the context user's name and level-2 role on each call as a side effect; a null
		// context or the decoding context is skipped, and any exception is logged before the
		// superclass permissions are still returned.
		try {
			if ((cx != null) && (cx != Context.decoding))
			{
				
				if (cx.getUser() != null)
				{
					setLoginUserName(cx.getUser().getUsername());
					setSecondaryManagerRoles( ((BSecureUserMixIn)cx.getUser().getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
				}
			}
		}
		catch(Exception e)
		{
			 log.log(Level.SEVERE, "Exception in getPermissions:", e);
		}
		return super.getPermissions(cx);
	}

	/**
	 * Checks Jace license, only used during runtime, design mode gets it from readable property.
	 */
	public boolean isLicensedObject()
	{
		// While running the station-wide license flag decides; otherwise the persisted isLicensed
		// property written at the last steady state is used.
		if(this.isRunning())
		{
			return BSecuredDashboardConfiguration.getIsStationLicensed();
		}
		else
		{
			return this.getIsLicensed();
		}
	}

	/**
	 * getSecondaryUsers Action Method
	 */
	public BComponent doGetSecondaryUsers(BString primaryUserName)
	{
		// Delegates to Helper with this point and the primary user's name.
		return Helper.getSecondaryUsers(this, primaryUserName);
	}

	/**
	 * getReasonList Action Method
	 */
	public BString doGetReasonList()
	{
		// Also called by getSlotFacetsForAction each time facets are built for a listed slot.
		return Helper.getReasonsList(this);
	}

	/**
	 * getCustomerName Action Method
	 */
	public BString doGetCustomerName()
	{
		// Also fed into the facets built by getSlotFacetsForAction.
		return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
	}

	/**
	 * authenticateUser Action Method
	 */
	public BComponent doAuthenticateUser(BString credentials)
	{
		// Delegates to Helper.authenticateUser; the point itself is not passed.
		return (Helper.authenticateUser(credentials));
	}

	/**
	 * getSecondaryUserDetails Action Method
	 */
	public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser)
	{
		// Delegates to Helper with this point and the current user's name.
		return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
	}

		/**
 	 * This method gets invoked for handling call action on a writable point
	 * @param parameter Parameter passed with the call action.
 	 * @return result of the call action handler.
	*/
	public BComponent doCall(BString parameter)
        {
        	// Delegates the call action to Helper together with this point and its logger.
        	return Helper.callActionHandler(this, parameter, log);
        }
		
		/**
		 * Records the Jace IP and port and registers this point, updating the license and point count flags from the result.
		 */
		@Override
		public void atSteadyState() throws Exception
		{
			// The superclass runs first; registration happens only while running, setting the IP
			// and port before calling registerPoint.
			super.atSteadyState();
			try
			{
				log.finest("atSteadyState - isRunning [" + this.isRunning() + "]");
				if (this.isRunning())
				{
					setIpJace(BSecuredDashboardConfiguration.getIpAddress());
					setPortJace(BSecuredDashboardConfiguration.getFoxsPort());
					int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
					log.finest("atSteadyState - returnCode [" + returnCode + "]");
					// Return code 2 marks the point unlicensed and 3 marks it outside the point
					// count; any other value sets both flags true. With 3, the point stays
					// licensed but checkLicense throws a LicenseException.
					if (returnCode == 2) {
						_isLicensed = false;
					}
					else
					{
						_isLicensed =true;
					}
					setIsLicensed(_isLicensed);
					if (returnCode == 3) {
						_withinCountRange = false;
					}
					else
					{
						_withinCountRange =true;
					}
					setWithinCountRange(_withinCountRange);
				}
			}
			catch (Exception ex)
			{
				log.log(Level.SEVERE, "Exception in atSteadyState:", ex);
			}
		}
		
		// Until atSteadyState has run both fields are false, so every authenticated action fails
		// its license check; the license flag is tested before the count flag.
		@Override
		public void checkLicense()
		{
			if (!_isLicensed)
			{
				throw new FeatureNotLicensedException("tridium:eSignature");
			}
			if (!_withinCountRange)
			{
				throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
			}
		}


	// Supplies the localized point-count message thrown by checkLicense.
	protected Lexicon lexicon = Lexicon.make(BSecuredNumericWritable.class);
	// Runtime license flag read by checkLicense and written only in atSteadyState.
	private boolean _isLicensed =false;
	// Runtime point-count flag read by checkLicense; starts false like _isLicensed.
	private boolean _withinCountRange = false;
	// True only inside started() while slot flags are adjusted; checkSetFlags reads it.
	private boolean starting = false;
	// Shared logger for every instance; the authenticated actions trace their decision flags at
	// finest level.
	protected static final Logger log = Logger.getLogger("electronicSignature:SecureNumericWritablePoint");
//endregion
}
