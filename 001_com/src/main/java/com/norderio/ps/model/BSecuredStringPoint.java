/*
 * Defines a Niagara string point whose facet-change and generic call actions run through an
 * authentication flow, and which tracks its own licensing. When an action dialog opens,
 * getActionParameterDefault builds a parameter object that carries the point's slot path, the
 * action name and enriched slot facets. The matching do-methods hand the real work to Helper.
 * started adjusts slot flags under a starting guard that makes checkSetFlags skip Helper's check,
 * and atSteadyState registers the point and stores the outcome in the fields that checkLicense
 * reads. getPermissions records the requesting user's name and secondary role on the point as a
 * side effect.
 */
package com.norderio.ps.model;

import com.quarero.model.config.BSecureUserMixIn;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BStringPoint;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPermissions;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BSecuredStringPoint defines a secured string commandable point.
 */
@NiagaraType
@NiagaraProperties(
		{
				@NiagaraProperty(
						name = "secureLinkDisplayName",
						type = "String",
						defaultValue = "-",
						flags = 4
						),
						@NiagaraProperty(
								name = "loginUserName",
								type = "String",
								defaultValue = "",
								flags = 4),
								@NiagaraProperty(
										name = "secondaryManagerRoles",
										type = "String",
										defaultValue = "",
										flags = 4),
										@NiagaraProperty(
												name = "ipJace",
												type = "String",
												defaultValue = "",
												flags = 4),
												@NiagaraProperty(
														name = "portJace",
														type = "String",
														defaultValue = "",
														flags = 4),	
														@NiagaraProperty(
																name="isLicensed",
																type="boolean",
																defaultValue="false",
																flags=1
																),
																@NiagaraProperty(
																		name="withinCountRange",
																		type="boolean",
																		defaultValue="false",
																		flags=1
																		)
		}
)
@NiagaraActions(
		{
				// Only changeFacetsWithAuthentication and call get custom default arguments, built
				// in getActionParameterDefault; the other actions use the defaults declared here.
				@NiagaraAction(
						name = "changeFacetsWithAuthentication",
						parameterType = "BSecureFacet",
						defaultValue = "new BSecureFacet()"
						),
						@NiagaraAction(
								name = "getSecondaryUsers",
								flags = 4,
								parameterType = "BString",
								defaultValue= "BString.DEFAULT",
								returnType = "BComponent"
								),
								@NiagaraAction(
										name = "getReasonList",
										flags = 4,
										returnType = "BString"
										),
										@NiagaraAction(
												name = "getCustomerName",
												flags = 4,
												returnType = "BString"
												),
												@NiagaraAction(
														name = "authenticateUser",
														flags = 4,
														parameterType = "BString",
														defaultValue= "BString.DEFAULT",
														returnType = "BComponent"
														),
														@NiagaraAction(
																name = "getSecondaryUserDetails",
																flags = 4,
																parameterType = "BString",
																defaultValue= "BString.DEFAULT",
																returnType = "BComponent"
																),
																@NiagaraAction(
																		name = "call",
																		flags = 2304,
																		parameterType = "BString",
																		defaultValue= "BString.DEFAULT",
																		returnType = "BComponent"
																		)
		}
)
public final class BSecuredStringPoint extends BStringPoint implements SecurePoint
{
	// region Property "secureLinkDisplayName"
	public static final Property secureLinkDisplayName = newProperty(4, "-", null);

	public String getSecureLinkDisplayName()
	{
		return getString(secureLinkDisplayName);
	}

	public void setSecureLinkDisplayName(String v)
	{
		setString(secureLinkDisplayName, v, null);
	}
	// endregion Property "secureLinkDisplayName"

	// region Property "loginUserName"
	public static final Property loginUserName = newProperty(4, "", null);

	public String getLoginUserName()
	{
		return getString(loginUserName);
	}

	public void setLoginUserName(String v)
	{
		setString(loginUserName, v, null);
	}
	// endregion Property "loginUserName"

	// region Property "secondaryManagerRoles"
	public static final Property secondaryManagerRoles = newProperty(4, "", null);

	public String getSecondaryManagerRoles()
	{
		return getString(secondaryManagerRoles);
	}

	public void setSecondaryManagerRoles(String v)
	{
		setString(secondaryManagerRoles, v, null);
	}
	// endregion Property "secondaryManagerRoles"

	// region Property "ipJace"
	public static final Property ipJace = newProperty(4, "", null);

	public String getIpJace()
	{
		return getString(ipJace);
	}

	public void setIpJace(String v)
	{
		setString(ipJace, v, null);
	}
	// endregion Property "ipJace"

	// region Property "portJace"
	public static final Property portJace = newProperty(4, "", null);

	public String getPortJace()
	{
		return getString(portJace);
	}

	public void setPortJace(String v)
	{
		setString(portJace, v, null);
	}
	// endregion Property "portJace"
	
	/*
	 * isLicensed property is used for holding licensing status at station level
	 */
	public static final Property isLicensed = newProperty(1, false, null);
	//@formatter:on
	public boolean getIsLicensed() {return getBoolean(isLicensed); }
	// Holds the last registration outcome, which isLicensedObject reads whenever the point is not
	// running.
	public void setIsLicensed(boolean v) { setBoolean(isLicensed, v, null); }
	//@formatter:off

	public static final Property withinCountRange = newProperty(1, false, null);
	//@formatter:on
	public boolean getWithinCountRange() {return getBoolean(withinCountRange); }
	// Mirrors _withinCountRange after registration, so the count-range result is visible as a
	// property.
	public void setWithinCountRange(boolean v) { setBoolean(withinCountRange, v, null); }
	//@formatter:off
	
	// region Action "changeFacetsWithAuthentication"
	public static final Action changeFacetsWithAuthentication = newAction(0, new BSecureFacet(), null);

	public void changeFacetsWithAuthentication(BSecureFacet parameter)
	{
		invoke(changeFacetsWithAuthentication, parameter, null);
	}
	// endregion Action "changeFacetsWithAuthentication"

	// region Action "getSecondaryUsers"
	public static final Action getSecondaryUsers = newAction(4, BString.DEFAULT, null);

	public BComponent getSecondaryUsers(BString parameter)
	{
		return (BComponent) invoke(getSecondaryUsers, parameter, null);
	}
	// endregion Action "getSecondaryUsers"

	// region Action "getReasonList"
	public static final Action getReasonList = newAction(4, null);

	public BString getReasonList()
	{
		return (BString) invoke(getReasonList, null, null);
	}
	// endregion Action "getReasonList"

	// region Action "getCustomerName"
	public static final Action getCustomerName = newAction(4, null);

	public BString getCustomerName()
	{
		return (BString) invoke(getCustomerName, null, null);
	}
	// endregion Action "getCustomerName"

	// region Action "authenticateUser"
	public static final Action authenticateUser = newAction(4, BString.DEFAULT,
			null);

	public BComponent authenticateUser(BString parameter)
	{
		return (BComponent) invoke(authenticateUser, parameter, null);
	}
	// endregion Action "authenticateUser"

	// region Action "getSecondaryUserDetails"
	public static final Action getSecondaryUserDetails = newAction(4, BString.DEFAULT, null);

	public BComponent getSecondaryUserDetails(BString parameter)
	{
		return (BComponent) invoke(getSecondaryUserDetails, parameter, null);
	}
	// endregion Action "getSecondaryUserDetails"

	// region Action "call"
	public static final Action call = newAction(2304, BString.DEFAULT,
			null);

	public BComponent call(BString parameter)
	{
		return (BComponent) invoke(call, parameter, null);
	}
	// endregion Action "call"

	// region Type

	@Override
	public Type getType()
	{
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BSecuredStringPoint.class);

	// endregion Type

	// region Action Parameters
	@Override
	public BValue getActionParameterDefault(Action action)
	{
		try
		{
			// Identity comparison against the static Action slots decides which custom parameter
			// object to build.
			if (action == changeFacetsWithAuthentication)
			{
				if (get("isSecuredSecondary") != null)
				{
				}

				log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning()
						+ "]");
				// The current facets go in as the old facets, and the point is identified by its
				// slot path ORD string.
				BSecureFacet f = new BSecureFacet();
				f.setOldFacets(getFacets());
				f.setPointName(this.getSlotPathOrd().toString());
				f.setActionName(action.getName());
				BFacets actionFacets = getSlotFacetsForAction(action);
				f.setSecureSlotFacets(actionFacets);
				log.finest("getActionParameterDefault - [" + action.getName() + "] - Facets - [" + f.toString() + "]");
				return f;
			}
			else if (action == call)
			{
				log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning[" + isRunning()
						+ "]");
				// Unlike the facet change, the call parameter carries no old facets, only the
				// point, the action name and the slot facets.
				BSecureCall bSecureCall = new BSecureCall();
				bSecureCall.setPointName(this.getSlotPathOrd().toString());
				bSecureCall.setActionName(action.getName());
				BFacets actionFacets = getSlotFacetsForAction(action);
				bSecureCall.setSecureSlotFacets(actionFacets);
				log.finest("getActionParameterDefault - [" + action.getName() + "] ");
				return bSecureCall;
			}
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, "getActionParameterDefault - [" + action.getName() + "]-isRunning["
					+ isRunning() + "]", ex);
			// Rethrowing means a failure here reaches the caller, and no fallback default is
			// returned.
			throw ex;
		}
		// Every action other than the two above keeps the framework default.
		return super.getActionParameterDefault(action);
	}

	public BFacets getSlotFacetsForAction(Slot slot)
	{
		if (slot == changeFacetsWithAuthentication || slot == call)
		{
			// Each call consults the license state, the reason list and the customer name, so
			// every facet lookup for these two actions queries the configuration again.
			BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot),
					getFacets(), isLicensedObject(), doGetReasonList(), doGetCustomerName(), log);
			if (facets != null)
			{
				// Adds isMultiline as the string "true" or "false", taken from the point's
				// multiLine facet and defaulting to false when it is absent.
				facets = BFacets.make(facets, "isMultiline", BString.make(String.valueOf(getFacets().getb("multiLine", false))));
				return facets;
			}
		}
		// Reached for any other slot, or when Helper returns null, giving the plain slot facets.
		return super.getSlotFacets(slot);
	}

	// endregion Action Parameters

	// region Component Callbacks
	@Override
	public AgentList getAgents(Context context)
	{
		AgentList agentlist = super.getAgents(context);
		try
		{
			// Moves this agent to the head of the list, which the following log confirms by
			// reading index 0.
			agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
			log.finest("getAgents - " + agentlist.get(0));

			return agentlist;
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, "isRunning[" + isRunning() + "]-Exception in getAgents:", ex);
			throw ex;
		}
	}

	@Override
	public void started() throws Exception
	{
		try
		{
			// While starting is true, checkSetFlags skips Helper.checkSetFlags, so the flag
			// changes below are not subject to that check.
			starting = true;
			super.started();

			BSecureNiagaraProxyExt.setFlags(this, BControlPoint.facets, 1, true);
			BSecureNiagaraProxyExt.setFlags(this, BControlPoint.facets, 2048, true);
			BSecureNiagaraProxyExt.setFlags(this, getSlot("changeFacetsWithAuthentication"), 2048, true);
			BSecureNiagaraProxyExt.setFlags(this, getSlot("call"), 4, true);
			// Cleared before atSteadyState runs; the finally block also clears it if anything
			// above throws.
			starting = false;

			// If the station's license check has already finished, the point registers right away
			// instead of waiting for a later atSteadyState call.
			if (BSecuredDashboardConfiguration.getIsLicenseCheckDone())
			{
				atSteadyState();
			}

		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, "Exception in started:", ex);
			throw ex;
		}
		finally
		{
			starting = false;
		}
	}
	
	@Override
	public BPermissions getPermissions(Context cx) {
		try {
			// Skips decoding contexts and contexts with no user. Each qualifying permission query
			// overwrites loginUserName and secondaryManagerRoles with the latest requester.
			if (cx != null && cx != Context.decoding && cx.getUser() != null) {
				setLoginUserName(cx.getUser().getUsername());
				// Any failure in the mixin lookup or cast is only logged, and permissions are
				// still returned below.
				setSecondaryManagerRoles(((BSecureUserMixIn) cx.getUser().getMixIn(
						BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "Exception in getPermissions:", e);
		}
		
		return super.getPermissions(cx);
	}

	@Override
	public void checkSetFlags(Slot slot, int flags, Context context)
	{
		try
		{
			if (!starting)
			{
				Helper.checkSetFlags(this, slot, flags, context);
			}
			// The superclass check always runs, even during start-up.
			super.checkSetFlags(slot, flags, context);
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, "Exception in checkSetFlags:", ex);
			throw ex;
		}
	}
	// endregion Component Callbacks

	// region Action Handlers

	public void doChangeFacetsWithAuthentication(BSecureFacet facets)
	{
		Helper.changeFacetsWithAuthentication(facets, this, log, changeFacetsWithAuthentication);
	}

	// A running point uses the station-wide license status, while a stopped point falls back to
	// the persisted isLicensed property.
	public boolean isLicensedObject()
	{
		if (this.isRunning())
		{
			return BSecuredDashboardConfiguration.getIsStationLicensed();
		}
		else
		{
			return getIsLicensed();
		}
	}
	
	public BComponent doGetSecondaryUsers(BString primaryUserName)
	{
		return Helper.getSecondaryUsers(this, primaryUserName);
	}

	// Resolves the ORD relative to this point; a bad ORD or a result that is not a table is caught
	// and yields null.
	public BITable getData(String ordStr)
	{
		BITable table = null;
		try
		{
			log.finest("getData - ord {" + ordStr + "}");
			BOrd ord = BOrd.make(ordStr);
			table = (BITable) ord.resolve(this).get();
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, "Exception in getData:", ex);
		}
		return table;
	}
	
	// Same pattern as getData, but casts the resolved value to a component and returns null on any
	// failure.
	public BComponent getPointData(String ordStr) {
		BComponent table = null;
		try {
			log.finest("getPointData - Ord {" + ordStr + "}");
			BOrd ord = BOrd.make(ordStr);
			table = (BComponent) ord.resolve(this).get();
		}catch(Exception ex) {
			log.log(Level.SEVERE,"Exception in getPointData:",ex);
		}
		return table;
	}

	public BString doGetReasonList()
	{
		return Helper.getReasonsList(this);
	}

	public BString doGetCustomerName()
	{
		return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
	}

	public BComponent doAuthenticateUser(BString credentials)
	{
		// Authentication depends only on the credentials string, not on this point's state.
		return Helper.authenticateUser(credentials);
	}

	public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser)
	{
		return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
	}

	public BComponent doCall(BString parameter)
	{
		return Helper.callActionHandler(this, parameter, log);
	}
	
	@Override
	public void atSteadyState() throws Exception {
		super.atSteadyState();
		try {
			log.finest("atSteadyState - isRunning [" + isRunning() + "]");
			
			// Registration and address capture happen only on a running point, so a stopped point
			// keeps its earlier license fields.
			if (this.isRunning())
			{
				setIpJace(BSecuredDashboardConfiguration.getIpAddress());
				setPortJace(BSecuredDashboardConfiguration.getFoxsPort());
				
				// return code 2 marks the point unlicensed, 3 marks it outside the licensed point count
				int returnCode = BSecuredDashboardConfiguration.registerPoint(this);
				log.finest("atSteadyState - returnCode [" + returnCode + "]");

				// Any code other than 2 counts as licensed. For example, code 3 leaves _isLicensed
				// true but sets _withinCountRange false.
				if(returnCode == 2) _isLicensed=false;
				else _isLicensed=true;
				setIsLicensed(_isLicensed);
				
				if(returnCode == 3) _withinCountRange= false;
				else _withinCountRange=true;
				setWithinCountRange(_withinCountRange);
			}

		} catch (Exception ex) {
			// Unlike started, failures here are logged and swallowed, and super.atSteadyState has
			// already run by this point.
			log.log(Level.SEVERE, "Exception in atSteadyState:", ex);
		}
	}

	@Override
	public void checkLicense() {
		// The license check comes before the count check. Both fields start false, so this throws
		// until a registration in atSteadyState clears them.
		if(!_isLicensed)
			throw new FeatureNotLicensedException("tridium:eSignature");
		if(!_withinCountRange)
			throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
	}
	//endregion Action Handlers
	
	private Lexicon lexicon = Lexicon.make(BSecuredStringPoint.class);
	public String customerName;
	private boolean _isLicensed = false;
	private boolean _withinCountRange = false;
	// Set only during started, and read by checkSetFlags.
	private boolean starting = false;

	// A single logger is shared by every instance of this point type.
	protected static final Logger log = Logger.getLogger("electronicSignature:SecureStringPoint");
}
