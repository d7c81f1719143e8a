/*
 * A numeric control point whose facet changes and generic "call" action go through a shared
 * Helper, which handles user authentication, reasons and slot facets, and whose use depends on a
 * station-level license. When an action dialog opens, getActionParameterDefault builds a
 * BSecureFacet or BSecureCall parameter that carries the point's ord, the action name and the
 * facets from getSlotFacetsForAction. The matching do* handler then passes that parameter to
 * Helper. started sets slot flags while the starting field is true, so checkSetFlags skips the
 * Helper check for those changes. atSteadyState registers the point with
 * BSecuredDashboardConfiguration and stores the result in two private flags, which checkLicense
 * reads. getPermissions records the asking user's name and secondary manager role on the point as
 * a side effect.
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
import javax.baja.control.BNumericPoint;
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
 * The annotations list the same properties and actions, with the same defaults and flags, that the
 * static slot fields below create by hand with newProperty and newAction.
 */
@NiagaraType
@NiagaraProperties({
@NiagaraProperty(
		name = "secureLinkDisplayName",
		type = "String", defaultValue = "-", 
		flags = 4),
@NiagaraProperty(
		name = "loginUserName",
		type = "String", defaultValue = "", 
		flags = 4),

@NiagaraProperty(
		name = "secondaryManagerRoles",
		type = "String", defaultValue = "", 
		flags = 4),

@NiagaraProperty(
		name = "ipJace",
		type = "String", defaultValue = "", 
		flags = 4),
@NiagaraProperty(
		name = "portJace",
		type = "String", defaultValue = "", 
		flags = 4),
@NiagaraProperty(
		name = "isLicensed",
		type = "boolean", defaultValue = "false", 
		flags = 1),
@NiagaraProperty(
		name = "withinCountRange",
		type = "boolean", defaultValue = "false", 
		flags = 1)})
@NiagaraActions({
@NiagaraAction(
		name = "changeFacetsWithAuthentication",
		parameterType = "BSecureFacet",
		defaultValue = "new BSecureFacet()"
		),
@NiagaraAction(
		name = "getSecondaryUsers",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT",
		returnType="BComponent",
		flags = 4
		),
@NiagaraAction(
		name = "getReasonList",
		returnType="BString",
		flags = 4
		),
@NiagaraAction(
		name = "getCustomerName",
		returnType="BString",
		flags = 4
		),
@NiagaraAction(
		name = "authenticateUser",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT",
		returnType="BComponent",
		flags = 4
		),
@NiagaraAction(
		name = "getSecondaryUserDetails",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT",
		returnType="BComponent",
		flags = 4
		),
@NiagaraAction(
		name = "call",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT",
		returnType="BComponent",
		flags = 2304)})

public final class BSecuredNumericPoint extends BNumericPoint
	implements SecurePoint 
{

////////////////////////////////////////////////////////////////
// Property "secureLinkDisplayName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code secureLinkDisplayName} property.
   * @see #getSecureLinkDisplayName
   * @see #setSecureLinkDisplayName
   */
  public static final Property secureLinkDisplayName = newProperty(4, "-",null);
  
	
  /** 
   * Get the {@code secureLinkDisplayName} property.
   * @see #secureLinkDisplayName
   */
  public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }
  
	// Writes with a null context, as do all the setters in this class.
	public void setSecureLinkDisplayName(String v) 
	{ 
		setString(secureLinkDisplayName,v, null); 
	}


////////////////////////////////////////////////////////////////
// Property "loginUserName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code loginUserName} property.
   * @see #getLoginUserName
   * @see #setLoginUserName
   */
  public static final Property loginUserName = newProperty(4, "",null);
  
	
  /** 
   * Get the {@code loginUserName} property.
   * @see #loginUserName
   */
  public String getLoginUserName() { return getString(loginUserName); }
  
	// getPermissions overwrites this value each time a context with a user asks for permissions,
	// so it holds the most recent asking user.
	public void setLoginUserName(String v) 
	{ 
		setString(loginUserName,v, null); 
	}

////////////////////////////////////////////////////////////////
// Property "secondaryManagerRoles"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code secondaryManagerRoles} property.
   * @see #getSecondaryManagerRoles
   * @see #setSecondaryManagerRoles
   */
  public static final Property secondaryManagerRoles = newProperty(4, "",null);
  
	
  /** 
   * Get the {@code secondaryManagerRoles} property.
   * @see #secondaryManagerRoles
   */
  public String getSecondaryManagerRoles() { return getString(secondaryManagerRoles); }
  
	// Filled in getPermissions from the level-2 authenticator role on the user's BSecureUserMixIn.
	public void setSecondaryManagerRoles(String v) 
	{ 
		setString(secondaryManagerRoles,v, null); 
	}

	
////////////////////////////////////////////////////////////////
// Property "ipJace"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code ipJace} property.
   * @see #getIpJace
   * @see #setIpJace
   */
  public static final Property ipJace = newProperty(4, "",null);
  
	
  /** 
   * Get the {@code ipJace} property.
   * @see #ipJace
   */
  public String getIpJace() { return getString(ipJace); }
  
	// Set in atSteadyState from BSecuredDashboardConfiguration, and only while the point is
	// running.
	public void setIpJace(String v) 
	{ 
		setString(ipJace,v, null); 
	}

////////////////////////////////////////////////////////////////
// Property "portJace"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code portJace} property.
   * @see #getPortJace
   * @see #setPortJace
   */
  public static final Property portJace = newProperty(4, "",null);
  
	
  /** 
   * Get the {@code portJace} property.
   * @see #portJace
   */
  public String getPortJace() { return getString(portJace); }
  
	// Set together with ipJace in atSteadyState, from the configuration's fox port.
	public void setPortJace(String v) 
	{ 
		setString(portJace,v, null); 
	}

////////////////////////////////////////////////////////////////
// Property "isLicensed"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code isLicensed} property.
   * @see #getIsLicensed
   * @see #setIsLicensed
   */
  public static final Property isLicensed = newProperty(1, false,null);
  
	
  /** 
   * Get the {@code isLicensed} property.
   * @see #isLicensed
   */
  public boolean getIsLicensed() { return getBoolean(isLicensed); }
  
	// Mirrors _isLicensed after registration; isLicensedObject falls back to this stored value
	// when the point is not running.
	public void setIsLicensed(boolean v) 
	{ 
		setBoolean(isLicensed,v, null); 
	}

////////////////////////////////////////////////////////////////
// Property "withinCountRange"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code withinCountRange} property.
   * @see #getWithinCountRange
   * @see #setWithinCountRange
   */
  public static final Property withinCountRange = newProperty(1, false,null);
  
	
  /** 
   * Get the {@code withinCountRange} property.
   * @see #withinCountRange
   */
  public boolean getWithinCountRange() { return getBoolean(withinCountRange); }
  
	// Mirrors _withinCountRange after registration, which checkLicense reads through the private
	// field rather than this property.
	public void setWithinCountRange(boolean v) 
	{ 
		setBoolean(withinCountRange,v, null); 
	}

////////////////////////////////////////////////////////////////
// Action "changeFacetsWithAuthentication"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code changeFacetsWithAuthentication} action.
   * @see #changeFacetsWithAuthentication(BSecureFacet parameter)
   */
  public static final Action changeFacetsWithAuthentication = newAction(0,(BValue)new BSecureFacet(),null);
  
  /**
   * Invoke the {@code changeFacetsWithAuthentication} action.
   * @see #changeFacetsWithAuthentication
   */
  public void changeFacetsWithAuthentication(BSecureFacet p) { invoke(changeFacetsWithAuthentication, p, null); }
	
////////////////////////////////////////////////////////////////
// Action "getSecondaryUsers"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code getSecondaryUsers} action.
   * @see #getSecondaryUsers(BString parameter)
   */
  public static final Action getSecondaryUsers = newAction(4, BString.DEFAULT,null);
  
  /**
   * Invoke the {@code getSecondaryUsers} action.
   * @see #getSecondaryUsers
   */
  public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "getReasonList"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code getReasonList} action.
   * @see #getReasonList()
   */
  public static final Action getReasonList = newAction(4,null);
  
  /**
   * Invoke the {@code getReasonList} action.
   * @see #getReasonList
   */
  public BString getReasonList() { return (BString)invoke(getReasonList, null, null); }
  
////////////////////////////////////////////////////////////////
// Action "getCustomerName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code getCustomerName} action.
   * @see #getCustomerName()
   */
  public static final Action getCustomerName = newAction(4,null);
  
  /**
   * Invoke the {@code getCustomerName} action.
   * @see #getCustomerName
   */
  public BString getCustomerName() { return (BString)invoke(getCustomerName, null, null); }
	
////////////////////////////////////////////////////////////////
// Action "authenticateUser"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code authenticateUser} action.
   * @see #authenticateUser(BString parameter)
   */
  public static final Action authenticateUser = newAction(4, BString.DEFAULT,null);
  
  /**
   * Invoke the {@code authenticateUser} action.
   * @see #authenticateUser
   */
  public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "getSecondaryUserDetails"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code getSecondaryUserDetails} action.
   * @see #getSecondaryUserDetails(BString parameter)
   */
  public static final Action getSecondaryUserDetails = newAction(4, BString.DEFAULT,null);
  
  /**
   * Invoke the {@code getSecondaryUserDetails} action.
   * @see #getSecondaryUserDetails
   */
  public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "call"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code call} action.
   * @see #call(BString parameter)
   */
  public static final Action call = newAction(2304, BString.DEFAULT,null);
  
  /**
   * Invoke the {@code call} action.
   * @see #call
   */
  public BComponent call(BString parameter) { return (BComponent)invoke(call, parameter, null); }
  

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
public Type getType() { return TYPE; }
  // Type loaded from this class, and returned by getType.
  public static final Type TYPE = Sys.loadType(BSecuredNumericPoint.class);

	
   // Supplies the prefilled argument for the two secured actions, and the default from the
   // superclass for every other action.
   @Override
   public BValue getActionParameterDefault(Action action)
   {
	      
	   try
	   {
		   
		   	
		   // Actions are matched by slot identity, so only the static Action objects of this class
		   // take either branch.
		   if (action == changeFacetsWithAuthentication)
		    {
			   
			   log.fine("getActionParameterDefault- [" + action.getName() +"]-isRunning" + "[" +this.isRunning()  +"]");
			   // The parameter carries the facets in effect before the change, so the handler gets
			   // both the old and the requested values.
			   BSecureFacet f = new BSecureFacet();
		       f.setOldFacets(this.getFacets());
		       // The slot path ord lets the receiving side locate this point again from the
		       // parameter alone.
		       f.setPointName(this.getSlotPathOrd().toString());
		       f.setActionName(action.getName());
		       // These facets may include the reason list and customer name, which
		       // getSlotFacetsForAction gathers through Helper.
		       BFacets actionFacets = this.getSlotFacetsForAction(action);
		       f.setSecureSlotFacets(actionFacets);
		       log.finest("getActionParameterDefault - [" + action.getName() +"] - Facets - [" + f.toString() + "]");
		       return f;
		    }
		   
		   else if (action == call)
		   {
			   log.fine("getActionParameterDefault- [" + action.getName() + "]-isRunning" + "[" + this.isRunning()  +"]");
		       
		       // Unlike the facet parameter, the call parameter carries no old facets, only point
		       // name, action name and slot facets.
		       BSecureCall bSecureCall = new BSecureCall();
		       bSecureCall.setPointName(this.getSlotPathOrd().toString());
		       bSecureCall.setActionName(action.getName());
		       BFacets actionFacets = this.getSlotFacetsForAction(action);
		       bSecureCall.setSecureSlotFacets(actionFacets);
		       log.finest("getActionParameterDefault - [" + action.getName() + "] ");
		       return bSecureCall;
		   }
		   
	   }
	   catch(Exception ex)
	   {
		   // The failure is logged with the running state and then rethrown, so the caller still
		   // sees the exception.
		   log.log(Level.SEVERE,"getActionParameterDefault - [" + action.getName() +"]-isRunning" + "[" +this.isRunning()  +"]",ex);
		   throw ex;
	   }
	   
	   
	   return super.getActionParameterDefault(action);

      
    }
    
    // For the two secured actions, Helper gets the base slot facets, the point facets, the license
    // state, the reason list and the customer name, and builds the action's facets from them. A
    // null result from Helper, or any other slot, yields the superclass slot facets. The reason
    // list and customer name are fetched again on every call.
    public BFacets getSlotFacetsForAction(Slot aSlot)
    {
       BFacets facets = null;
    
       
             if (aSlot == BSecuredNumericPoint.changeFacetsWithAuthentication || aSlot == BSecuredNumericPoint.call)
             {
            	 
            	 // Uses super.getSlotFacets so the base facets are read without going back through
            	 // this method.
            	 facets = Helper.getSlotFacetsForAction(this,aSlot,super.getSlotFacets(aSlot),getFacets(),isLicensedObject(),
            			 doGetReasonList(),doGetCustomerName(), log);
            	 
           	  	if (facets != null)
    			{
    				return facets;
    			}
            	 
            	 
                
             }
             
       
       return super.getSlotFacets(aSlot);
   }
   
   // Moves the secured component menu agent to the top of the agent list the superclass builds.
   @Override
   public javax.baja.agent.AgentList getAgents(Context cx)
   {
	    AgentList agentlist = super.getAgents(cx);
	    
	    try
	    {
	    	// The agent is named by its type spec string; the log line reads index 0 to confirm
	    	// the move.
	    	agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
	    	log.finest("getAgents - " + agentlist.get(0));
	    }
	    catch(Exception ex)
	    {
	    	// The exception is logged and then rethrown, so a failure here still reaches the
	    	// caller of getAgents.
	    	log.log(Level.SEVERE,"isRunning" + "[" +this.isRunning()  +"]" + "-Exception in getAgents:",ex);
	    	throw  ex;
	    }
	    
	    return agentlist;

   }
   
   // starting stays true while the flags are set, so checkSetFlags skips Helper.checkSetFlags for
   // the point's own flag changes. The finally block clears it again if super.started or a flag
   // call throws.
   @Override
   public void started() throws Exception
   {
	   try
	   {
		 this.starting = true;
		 super.started();
		 
		 // The facets slot gets two flags and each secured action one; the Helper checks in
		 // checkSetFlags can refuse later changes to these flags.
		 BSecureNiagaraProxyExt.setFlags(this,BControlPoint.facets,1,true);
		 BSecureNiagaraProxyExt.setFlags(this,BControlPoint.facets,2048,true);
		 BSecureNiagaraProxyExt.setFlags(this,getSlot("changeFacetsWithAuthentication"),2048,true);
		 BSecureNiagaraProxyExt.setFlags(this,getSlot("call"),4,true);
		 this.starting = false;
		 
		 // atSteadyState is called directly here only once the configuration reports its license
		 // check done.
		 if (BSecuredDashboardConfiguration.getIsLicenseCheckDone())
		  	atSteadyState();
	   }
	   catch(Exception ex)
	   {
		   log.log(Level.SEVERE,"Exception in started:",ex);
		   throw ex;
		   
	   }
	   finally
	   {
		   this.starting = false;
	   }


   }
   

   // Has a side effect on each permission query: with a real context (not null and not the
   // decoding context) that has a user, it stores the user name and secondary manager role on the
   // point. Any failure, such as a user without the mix-in, is logged and swallowed, and the
   // permissions from the superclass are returned anyway.
   @Override
   public BPermissions getPermissions(Context cx)
   {
	   
	   try
	   {
		   if (cx != null && cx != Context.decoding)
	       {
			   if (cx.getUser() != null)
			   {
		           // The user name is stored before the mix-in lookup, so it is kept even if the
		           // lookup or cast then throws.
		           setLoginUserName(cx.getUser().getUsername());
			   BSecureUserMixIn userMixin =(BSecureUserMixIn) cx.getUser().getMixIn(BSecureUserMixIn.TYPE);
		           setSecondaryManagerRoles(userMixin.getLevel2AuthenticatorRole());
			   }
	       			
	      }
	   }
	   catch(Exception e)
	   {
		   log.log(Level.SEVERE,"Exception in getPermissions:",e);
	   
	   }
	   
	   return super.getPermissions(cx);
   }
   
   // Outside of startup, Helper vets every flag change before the superclass check runs; an
   // exception from either is logged and rethrown to block the change.
   @Override
   public void checkSetFlags(Slot p, int f, Context cx)
   {
	   try
	   {
		   if (!starting)
		   Helper.checkSetFlags(this, p, f, cx);
		   super.checkSetFlags(p, f, cx);
	   }
	   catch(Exception ex)
	   {
		   log.log(Level.SEVERE,"Exception in checkSetFlags:",ex);
		   throw  ex;
		   
	   }
	   
	   
   }
   
   
   // Handler for the changeFacetsWithAuthentication action; Helper receives the action slot along
   // with the parameter and this point.
   public void doChangeFacetsWithAuthentication(BSecureFacet p) 
   {
	   Helper.changeFacetsWithAuthentication(p,this, log,BSecuredNumericPoint.changeFacetsWithAuthentication);
   }
   
   // While running, the station-wide license state decides; otherwise the value last stored by
   // atSteadyState is used.
   public boolean isLicensedObject()
   {
	   if (this.isRunning())
   	   {
   		   return BSecuredDashboardConfiguration.getIsStationLicensed();
   	   }
   	   else
   	    return this.getIsLicensed();
   }
   
   public BComponent doGetSecondaryUsers(BString userName)
   {
	   return Helper.getSecondaryUsers(this,userName);
   }
   
   // Resolves the ord relative to this point; returns null if resolving fails or the result is not
   // a table, after logging the error.
   public BITable getData(String ord)
   {
	   BITable table = null;
	   try
	   {
		    log.finest("getData - ord {" + ord + "}");
			BOrd op  = BOrd.make(ord);
	   		table = (BITable) op.resolve(this).get();
	   }
	   catch(Exception ex)
	   {
		   log.log(Level.SEVERE,"Exception in getData:",ex);
		   
	   }
	   return table;
   }
   
   // Same as getData, but expects a component; failures are logged and give null.
   public BComponent getPointData(String ord)
   {
	   BComponent table = null;
	   try
	   {
		    log.finest("getPointData - Ord {"+ ord + "}");
		    BOrd op  = BOrd.make(ord);
	   		table = (BComponent)op.resolve(this).get();
	   }
	   catch(Exception ex)
	   {
		   log.log(Level.SEVERE,"Exception in getPointData:",ex);
		  
		   
	   }
	   return table;
   }
   
   
   // Handler for getReasonList, also used by getSlotFacetsForAction to fill the action facets.
   public BString doGetReasonList()
   {
	   return Helper.getReasonsList(this);
   }
   
   // Handler for getCustomerName; the name is looked up in the configuration for this point and
   // wrapped in a BString.
   public BString doGetCustomerName()
   {
	   return BString.make(BSecuredDashboardConfiguration.getCustomerName(this));
   }
   
   // Handler for authenticateUser; the whole argument string goes to Helper, which does not get
   // this point.
   public BComponent doAuthenticateUser(BString userNamePassword)
   {
	   return Helper.authenticateUser(userNamePassword);
   }
   
   public BComponent doGetSecondaryUserDetails(BString userName)
   {
	return Helper.getSecondaryUserDetails(this,userName);
   }
   
   // Handler for the call action; it passes Helper's own logger rather than this class's.
   public BComponent doCall(BString p)
   {
       return Helper.callActionHandler(this,p, Helper.log);
   }
   
   // The superclass runs first; registration happens only while the point is running. A return
   // code of 2 clears only _isLicensed, a code of 3 clears only _withinCountRange, and any other
   // code sets both to true. For example, code 3 leaves the point licensed but makes checkLicense
   // fail with the point-count message. Exceptions are logged and swallowed, which leaves both
   // flags as they were.
   @Override
   public void atSteadyState() throws Exception
   {
	   super.atSteadyState();
	   try
	   {
		   log.finest("atSteadyState" + " - isRunning [" + this.isRunning() + "]");
		   if (this.isRunning())
		   	{
			   setIpJace(BSecuredDashboardConfiguration.getIpAddress());
			   setPortJace(BSecuredDashboardConfiguration.getFoxsPort());
			   int returnCode = BSecuredDashboardConfiguration.registerPoint((SecurePoint)this);
			   log.finest("atSteadyState" + " - returnCode [" + returnCode + "]");
			   // 2 = not licensed, 3 = point count exceeded
			   if (returnCode == 2)
				   _isLicensed = false;
			   else
				   _isLicensed = true;
			   setIsLicensed(_isLicensed);
		       
			   if (returnCode == 3)
				   _withinCountRange = false;
			   else
				   _withinCountRange = true;
			   setWithinCountRange(_withinCountRange);
		    }
		  
		 }
		 catch(Exception ex)
		 {
			 log.log(Level.SEVERE,"Exception in atSteadyState:",ex);
			 
		 }
		 
   		 
   	
   }
   
   // Checked in order: a missing license is reported before an exceeded point count, so code 2
   // always yields FeatureNotLicensedException.
   @Override
   public void checkLicense()
   {
		if (!_isLicensed)
		 throw new FeatureNotLicensedException("tridium:eSignature");
		
		if (!_withinCountRange)
		 throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
		 
	}
   
   // Supplies the localized text for the point-count license error.
   private Lexicon lexicon = Lexicon.make(BSecuredNumericPoint.class);
   public String customerName;
   
   
   // Both flags start false, so checkLicense throws until atSteadyState has registered the point.
   private boolean _isLicensed = false;
   private boolean _withinCountRange = false;
   // True only while started sets the point's own flags; checkSetFlags reads it.
   private boolean starting = false;
   
   
   // Shared logger for this class; the doCall handler uses Helper.log instead.
   protected final static Logger log = Logger.getLogger("electronicSignature:SecureNumericPoint");


}
