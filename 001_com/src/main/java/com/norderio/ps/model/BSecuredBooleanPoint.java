/*
 * A Niagara boolean control point whose facet-change action and generic call action are secured
 * and license-checked. getActionParameterDefault builds a BSecureFacet or BSecureCall parameter
 * from the point's slot path and the facets from getSlotFacetsForAction, which asks Helper using
 * the license state, reason list and customer name. started() sets slot flags while the starting
 * guard keeps checkSetFlags from going through Helper. atSteadyState registers the point with
 * BSecuredDashboardConfiguration and stores the license and point-count results both in private
 * fields, which checkLicense reads, and in properties. Every permission query records the
 * requesting user's name and secondary role.
 */
package com.norderio.ps.model;

import com.quarero.model.config.BSecureUserMixIn;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecureFacet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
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
 * Implementation class for secured boolean points.
 */
@NiagaraType
@NiagaraProperties({
    // The names, defaults and flags declared here match the hand-written newProperty calls below;
    // keep both in step when editing either.
    @NiagaraProperty(
        name = "secureLinkDisplayName",
        type = "String",
        defaultValue = "-",
        flags = 4
    ),@NiagaraProperty(
        name = "loginUserName",
        type = "String",
        defaultValue = "",
        flags = 4
    ),@NiagaraProperty(
        name = "secondaryManagerRoles",
        type = "String",
        defaultValue = "",
        flags = 4
    ),@NiagaraProperty(
        name = "ipJace",
        type = "String",
        defaultValue = "",
        flags = 4
    ),@NiagaraProperty(
        name = "portJace",
        type = "String",
        defaultValue = "",
        flags = 4
    ),@NiagaraProperty(
        name = "isLicensed",
        type = "boolean",
        defaultValue = "false",
        flags = 1
    ),@NiagaraProperty(
        name = "withinCountRange",
        type = "boolean",
        defaultValue = "false",
        flags = 1
    )
})
@NiagaraActions({
    @NiagaraAction(
        name = "changeFacetsWithAuthentication",
        parameterType = "BSecureFacet",
        defaultValue = "new BSecureFacet()"
    ),@NiagaraAction(
        name = "getSecondaryUsers",
        parameterType = "BString",
        defaultValue = "BString.DEFAULT",
        returnType = "BComponent",
        flags = 4
    ),@NiagaraAction(
        name = "getReasonList",
        flags = 4,
        returnType = "BString"
    ),@NiagaraAction(
        name = "getCustomerName",
        flags = 4,
        returnType = "BString"
    ),@NiagaraAction(
        name = "authenticateUser",
        parameterType = "BString",
        defaultValue = "BString.DEFAULT",
        returnType = "BComponent",
        flags = 4
    ),@NiagaraAction(
        name = "getSecondaryUserDetails",
        parameterType = "BString",
        defaultValue = "BString.DEFAULT",
        returnType = "BComponent",
        flags = 4
    ),@NiagaraAction(
        name = "call",
        parameterType = "BString",
        defaultValue = "BString.DEFAULT",
        returnType = "BComponent",
        flags = 2304
    )
})
public final class BSecuredBooleanPoint
  extends BBooleanPoint
  implements SecurePoint
{
  /*
   * This property is using for display name of secured link
   */

/*+         class BSecuredBooleanPoint properties         +*/
  /*
   * secureLinkDisplayName
   */ 
  public static final Property secureLinkDisplayName = newProperty(4, "-",null);
  public String getSecureLinkDisplayName() { return getString(secureLinkDisplayName); }
  public void setSecureLinkDisplayName(String  v) { setString(secureLinkDisplayName, v,null); }
  
  /*
   * This property is using for displaying the current user name 
   */
  /*
   * loginUserName
   */
  public static final Property loginUserName = newProperty(4, "",null);
  // Overwritten by getPermissions on each permission query with a real user context, so it holds
  // the name of the last user whose permissions were checked.
  public String getLoginUserName() { return getString(loginUserName); }
  public void setLoginUserName(String  v) { setString(loginUserName,v,null); }
  
  /*
   * This property is used for the role that are assigned for the current user 
   */
  /*
   * secondaryManagerRoles
   */
  public static final Property secondaryManagerRoles = newProperty(4,"", null);
  // Filled by getPermissions from the user's BSecureUserMixIn level-2 authenticator role,
  // alongside loginUserName.
  public String getSecondaryManagerRoles() { return getString(secondaryManagerRoles); }
  public void setSecondaryManagerRoles(String  v) { setString(secondaryManagerRoles, v,null); }
  
  /*
   * This property is used for Maintaining the Jace Ip Address 
   */
  /*
   * ipJace
   */
  public static final Property ipJace = newProperty(4, "",null);
  // Written in atSteadyState from the dashboard configuration's address each time the running
  // point reaches steady state.
  public String getIpJace() { return getString(ipJace); }
  public void setIpJace(String  v) { setString(ipJace,v,null); }
  
  /*
   * This property is used for the fox service port which it configured in the station
   */
  /*
   * portJace
   */
  public static final Property portJace = newProperty(4, "",null);
  // Written in atSteadyState from the configuration's getFoxsPort value, together with ipJace.
  public String getPortJace() { return getString(portJace); }
  public void setPortJace(String  v) { setString(portJace,v,null); }
  
  
  /*
   * This property is used for maintaining the license status 
   */
  /*
   * isLicensed
   */
  public static final Property isLicensed = newProperty(1,false,null);
  // Mirrors the private _isLicensed field after registration; isLicensedObject reads this property
  // only when the point is not running.
  public boolean getIsLicensed() { return getBoolean(isLicensed); }
  public void setIsLicensed(boolean  v) { setBoolean(isLicensed,v,null); }
  
  
  /*
   * This property is used for maintaining whether the point is within the licensed point count
   */
  /*
   * withinCountRange
   */
  public static final Property withinCountRange = newProperty(1,false,null);
  // False only after registration returned 3; every other return code stores true here.
  public boolean getWithinCountRange() { return getBoolean(withinCountRange); }
  public void setWithinCountRange(boolean  v) { setBoolean(withinCountRange,v,null); }

/*+         class BSecuredBooleanPoint actions          +*/
  /*
   * This action is used for showing the secured slots for change facet 
   */
  /*
   * changeFacetsWithAuthentication
   */
  public static final Action changeFacetsWithAuthentication = newAction(0,new BSecureFacet(),null);
  /** @see #changeFacetsWithAuthentication */
  public void changeFacetsWithAuthentication(BSecureFacet parameter) { invoke(changeFacetsWithAuthentication,parameter,null); }
  /*
   * getSecondaryUsers
   */
  public static final Action getSecondaryUsers = newAction(4,BString.DEFAULT,null);
  /** @see #getSecondaryUsers */
  public BComponent getSecondaryUsers(BString parameter) { return (BComponent)invoke(getSecondaryUsers,parameter,null); }
  
  /*
   * getReasonList
   */
  public static final Action getReasonList = newAction(4,null);
  /** @see #getReasonList */
  public BString getReasonList() { return (BString)invoke(getReasonList,null,null); }
  
  /*
   * getCustomerName
   */
  public static final Action getCustomerName = newAction(4,null);
  /** @see #getCustomerName */
  public BString getCustomerName() { return (BString)invoke(getCustomerName,null,null); }
  
  /*
   * authenticateUser
   */
  public static final Action authenticateUser = newAction(4,BString.DEFAULT,null);
  /** @see #authenticateUser */
  public BComponent authenticateUser(BString parameter) { return (BComponent)invoke(authenticateUser,parameter,null); }
  
  /*
   * getSecondaryUserDetails
   */
  public static final Action getSecondaryUserDetails = newAction(4,BString.DEFAULT,null);
  /** @see #getSecondaryUserDetails */
  public BComponent getSecondaryUserDetails(BString parameter) { return (BComponent)invoke(getSecondaryUserDetails,parameter,null); }
  
  /*
   * call
   */
  public static final Action call = newAction(2304,BString.DEFAULT,null);
  /** @see #call */
  public BComponent call(BString parameter) { return (BComponent)invoke(call,parameter,null); }

/*+         class BSecuredBooleanPoint types          +*/
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecuredBooleanPoint.class);


  /**
   * Get a default action parameter
   */
  @Override
  public BValue getActionParameterDefault(Action action){
    // Only the two secured actions get a freshly built parameter on each call; every other action
    // falls through to the superclass default, and any failure is logged and rethrown to the
    // caller.
    try
    {
      if(action == changeFacetsWithAuthentication)
      {
        log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+isRunning()+"]");
        BSecureFacet f=new BSecureFacet();


        // The point's current facets travel inside the parameter as the old value, alongside the
        // new facets the user will edit.
        f.setOldFacets(getFacets());

        // The point is identified to the handler by its slot path ord string rather than by object
        // reference.
        f.setPointName(getSlotPathOrd().toString());

        // For this action the facets come from Helper and also carry the point's trueText and
        // falseText.
        BFacets actionFacets = this.getSlotFacetsForAction(action);

        f.setSecureSlotFacets(actionFacets);
        f.setActionName(action.getName());

        log.finest("getActionParameterDefault - ["+action.getName()+"] - Facets - ["+f.toString()+"]");
        return f;
      }
      else if(action == call)
      {
        log.fine("getActionParameterDefault- ["+action.getName()+"]-isRunning["+isRunning()+"]");
        // Unlike BSecureFacet, the call parameter carries no snapshot of the point's facets, only
        // name, action facets and action name.
        BSecureCall bSecureCall = new BSecureCall();
      
        bSecureCall.setPointName(getSlotPathOrd().toString());

        BFacets actionFacets = this.getSlotFacetsForAction(action);
        bSecureCall.setSecureSlotFacets(actionFacets);

        bSecureCall.setActionName(action.getName());
        log.finest("getActionParameterDefault - ["+action.getName()+"] ");
        return bSecureCall;
      }
    }
    catch(Exception ex)
    {
      log.log(Level.SEVERE, "getActionParameterDefault - ["+action.getName()+"]-isRunning["+isRunning()+"]", ex);
      throw ex;
    }

    // Reached for every action other than changeFacetsWithAuthentication and call, and for those
    // two only if no return happened above.
    return super.getActionParameterDefault(action);
  }

  /**
   * slot Facets for Secured actions
   */

  public BFacets getSlotFacetsForAction(Slot slot)
  {
    // Only the two secured actions get Helper-built facets; all other slots get the plain
    // superclass facets.
    if(slot == changeFacetsWithAuthentication || slot == call)
    {
      // doGetReasonList and doGetCustomerName are called directly rather than through the actions,
      // so both are recomputed on every facet lookup for these slots.
      BFacets facets = Helper.getSlotFacetsForAction(this, slot, super.getSlotFacets(slot), getFacets(), isLicensedObject(), doGetReasonList(), doGetCustomerName(), log );
      if(facets != null)
      {
        // The point's true/false labels override whatever Helper returned; for example a point
        // with trueText Open makes the action facets carry trueText Open.
        if (getFacets().get("trueText") != null)
        {
          facets = BFacets.make(facets,"trueText",getFacets().get("trueText").toDataValue());
        }
        if (getFacets().get("falseText") != null)
        {
          facets = BFacets.make(facets,"falseText",getFacets().get("falseText").toDataValue());
        }
        return facets;
      }
      // When Helper returns null the plain slot facets are used, without the copied true/false
      // labels.
      return super.getSlotFacets(slot);     
    }

    return super.getSlotFacets(slot);
  }


  /**
   * Get the Agents
   */

  @Override
  public AgentList getAgents(Context context)
  {
    AgentList agentlist = super.getAgents(context);
    try
    {
      // Moves the named menu agent to the front of the list, so the logged element at index 0 is
      // that agent when it was present.
      agentlist.toTop("electronicSignature:SecuredComponentMenuAgent");
      log.finest("getAgents - "+agentlist.get(0));
      return agentlist;
    }
    catch(Exception ex)
    {
      log.log(Level.SEVERE, "isRunning["+isRunning()+"]-Exception in getAgents:", ex);
      throw ex;
    }    
  }   


  /**
   * Load permission level of the current user
   */

  @Override
  public BPermissions getPermissions(Context cx)
  {     
    try
    {
      // Skips null contexts, the decoding context and contexts without a user, so only real user
      // queries update the two properties.
      if (cx != null && cx != Context.decoding && cx.getUser() !=null)
      {
        // A permission lookup has a side effect: it writes loginUserName and secondaryManagerRoles
        // on the point.
        setLoginUserName(cx.getUser().getUsername());
        setSecondaryManagerRoles(((BSecureUserMixIn)cx.getUser().getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole());
      }
    }
    catch(Exception e)
    {
      // Any failure here, including a failed mixin lookup or cast, is only logged; permissions
      // still come from the superclass.
      log.log(Level.SEVERE, "Exception in getPermissions:", e);
    }
    return super.getPermissions(cx);
  }

  @Override
  public void started() throws Exception
  {
    try
    {  
      // Set before super.started() so that checkSetFlags calls made during startup skip
      // Helper.checkSetFlags while the flags below are applied.
      starting = true;
      super.started();
      if(isRunning())
      {

        //set the flags on the facets of the secured Point      
        BSecureNiagaraProxyExt.setFlags( this,BControlPoint.facets,1, true);
        // The facets slot receives both flag values 1 and 2048 before the action slots are
        // flagged.
        BSecureNiagaraProxyExt.setFlags( this,BControlPoint.facets,2048, true);

        //hide slots based on security policies
        BSecureNiagaraProxyExt.setFlags(this, getSlot("changeFacetsWithAuthentication"), 2048, true);
        BSecureNiagaraProxyExt.setFlags(this, getSlot("call"), 4, true);

        // Cleared before atSteadyState so any flag changes made during registration go through
        // Helper again.
        starting = false;
        // Registration runs here only when the configuration has already finished its license
        // check; otherwise it waits for the framework's own atSteadyState call.
        if(BSecuredDashboardConfiguration.getIsLicenseCheckDone() == true)
        {
          atSteadyState();
        }
      }
    } 
    catch (Exception ex)
    {
      log.log(Level.SEVERE, "Exception in started:", ex);
      throw ex;
    }
    finally
    {
      // Also clears the guard when super.started() throws or the point is not running, so the
      // guard can never stay set.
      starting = false;
    }
  }

  @Override
  public void checkSetFlags(Slot slot, int flags, Context context)
  {
    try
    {
      // While starting, Helper's check is bypassed, but the superclass check always runs.
      if(!starting)
      {
        Helper.checkSetFlags(this, slot, flags, context);
      }
      super.checkSetFlags(slot, flags, context);
    }
    catch(Exception ex)
    {
      log.log(Level.SEVERE, "Exception in checkSetFlags:", ex);
      throw ex;
    }
  }

  /**
   * changeFacetsWithAuthentication action implementation
   */

  public void doChangeFacetsWithAuthentication(BSecureFacet facets)
  {
    // Passes the action slot along with the parameter so Helper knows which secured action it is
    // handling.
    Helper.changeFacetsWithAuthentication( facets,this, log, changeFacetsWithAuthentication);
  }


  /**
   * Return the object license information
   */

  public boolean isLicensedObject()
  {
    // A running point uses the station-wide license flag, while a stopped point falls back to its
    // persisted isLicensed property.
    if(isRunning() == true)
    {
      return BSecuredDashboardConfiguration.getIsStationLicensed();
    }
    else
    {
      return this.getIsLicensed();
    } 
  }



  /**
   * Get Secondary User's List
   */

  public BComponent doGetSecondaryUsers(BString primaryUserName)
  {
    return Helper.getSecondaryUsers(this, primaryUserName);
  }   


  /**
   * Method to fetch relative data for  particular Slot or Point, Schedule 
   */

  public BITable getData(String ordStr)
  {
    // Resolves the ord relative to this point; returns null if resolution fails or the result is
    // not a BITable, since the cast failure is caught and logged.
    BITable table = null;

    try
    {
      log.finest("getData - ord {"+ordStr+"}");
      BOrd ord = BOrd.make(ordStr);
      table = (BITable)ord.resolve(this).get();
    }
    catch(Exception ex)
    {
      log.log(Level.SEVERE, "Exception in getData:", ex);
    }  
    return table;
  }
  /**
   * Method to fetch relative data for  particular Point 
   */

  public BComponent getPointData(String ordStr)
  {
    // Same as getData but expects a BComponent; a wrong type or unresolvable ord yields null.
    BComponent table = null;
    try
    {
      log.finest("getPointData - Ord {"+ordStr+"}");
      BOrd ord = BOrd.make(ordStr);
      table = (BComponent)ord.resolve(this).get();
    }
    catch(Exception ex)
    {
      log.log(Level.SEVERE, "Exception in getPointData:", ex);
    }  
    return table;
  }



  /**
   * Method returns the list of standard reasons selected for this point.
   * 
   * @return The list of standard reasons
   */   

  public BString doGetReasonList()
  {
    // The point's reason list is produced by Helper, which is also what getSlotFacetsForAction
    // passes on.
    return Helper.getReasonsList(this);
  }     

  public BString doGetCustomerName()
  {
    // Wraps the customer name looked up for this point in a BString for the action's return value.
    return BString.make(BSecuredDashboardConfiguration.getCustomerName(this)); 
  }

  /**
   * Method for authenticating the user
   * 
   * @param credentials of the user
   * @return authentication status and user roles
   */
  public BComponent doAuthenticateUser(BString credentials)
  {
    // Authentication does not depend on this point; Helper receives only the credentials string.
    return Helper.authenticateUser(credentials);
  }

  /**
   * Method to fetch current logged in secondary user details
   * 
   * @param currentLoggedInUser the currently logged in user
   * @return the secondary user details
   */
  public BComponent doGetSecondaryUserDetails(BString currentLoggedInUser)
  {
    // Helper gets this point as context together with the logged-in user's name.
    return Helper.getSecondaryUserDetails(this, currentLoggedInUser);
  }   

  public BComponent doCall(BString parameter)

  {
    // The generic call action is dispatched entirely by Helper, which also gets this class's
    // logger.
    return Helper.callActionHandler(this, parameter, log);
  }

  @Override
  public void atSteadyState()
	  throws Exception
	  {
	    // The superclass runs first; registration failures are logged and not rethrown, so the
	    // license fields keep their previous values.
	    super.atSteadyState();
	    int returnCode = 0;
	    try
	    {
	      log.finest("atSteadyState - isRunning ["+isRunning()+"]");
	      if(isRunning() == true)
	      {
	        setIpJace(BSecuredDashboardConfiguration.getIpAddress());
	        setPortJace(BSecuredDashboardConfiguration.getFoxsPort());
	        // Return code 2 means the feature is not licensed and 3 means the point count is
	        // exceeded; for example 3 gives _isLicensed true and _withinCountRange false, so
	        // checkLicense throws LicenseException.
	        returnCode = BSecuredDashboardConfiguration.registerPoint(this);
	        log.finest("atSteadyState - returnCode ["+returnCode+"]");
	        
	        // 2: feature not licensed
	        if(returnCode == 2)
	        {
	          _isLicensed = false;
	        }
	        else
	        {
	          _isLicensed = true;
	        } 
	        // The property copies the field so the state is visible and persisted, while
	        // checkLicense reads the field.
	        setIsLicensed(_isLicensed);
	        // 3: point count exceeded
	        if(returnCode == 3)
	        {
	          _withinCountRange = false;
	        }
	        else
	        {
	          _withinCountRange = true;
	        } 
	        setWithinCountRange(_withinCountRange);
	   
	      }
	    }
	    catch(Exception ex) 
	    {
	      log.log(Level.SEVERE, "Exception in atSteadyState:", ex);
	    }
	  }
	
	/*
	 * 
	 * Throws the error based on returnCode obtained during the point registration
	 * 
	 */ 

  @Override
  public void checkLicense()
  {
    // Licensing is tested before point count, so an unlicensed point reports
    // FeatureNotLicensedException even if the count is also exceeded.
    if( !_isLicensed )
    {
      throw new FeatureNotLicensedException("tridium:eSignature");
    }
    else if (!_withinCountRange)
    {
      // The message text comes from this class's lexicon under the point-count key.
      throw new LicenseException(lexicon.getText("license.pointCount.exceeded"));
    }
  }

  private Lexicon lexicon = Lexicon.make(BSecuredBooleanPoint.class);
  public String customerName;
  // Both license fields start false, so checkLicense throws until a successful registration in
  // atSteadyState sets them.
  private boolean _isLicensed = false;
  private boolean _withinCountRange = false; 

  // Guard read by checkSetFlags; true only while started() is running.
  private boolean starting = false;

  // A single logger shared by every instance; the fine and finest calls trace action defaults,
  // agents and registration.
  protected static final Logger log = Logger.getLogger("electronicSignature:SecureBooleanPoint");
}
