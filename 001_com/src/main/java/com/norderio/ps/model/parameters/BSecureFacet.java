package com.norderio.ps.model.parameters;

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
 * Component holding one facets change request: the facets before and after, both users, the
 * reason, comments and passwords, and the secondary approval flags. Flag 1 makes a slot read-only,
 * 4 hides it, and 5 does both. Unlike BSecureEnumOverride, the proxy-call fields here
 * (isProxyCall, pointOrdProxy, supPort, ip) and canonicalName have no flags, so they stay visible
 * and editable. There is no started() override, so dynamic properties are not made read-only here.
 * BBoolean and BInteger slots get primitive accessors, and ip gets a String one.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "primaryUser", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "secondaryUser", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "isAuthenticated", type = "boolean", defaultValue = "false", flags = 1), @NiagaraProperty(name = "oldFacets", type = "BFacets", defaultValue = "BFacets.DEFAULT", flags = 1), @NiagaraProperty(name = "newFacets", type = "BFacets", defaultValue = "BFacets.DEFAULT", flags = 1), @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = 1), @NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = 1), 
		@NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = 1),
		@NiagaraProperty(name = "secondaryAuthenticatorName", type = "String", defaultValue = "", flags = 1), 
		@NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = 1), 
		@NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = 1), 
		@NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT", flags = 1),
		@NiagaraProperty(name ="pointOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = 1),
		@NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue="BBoolean.make(false)"),
		@NiagaraProperty(name = "pointOrdProxy", type = "BOrd", defaultValue = "BOrd.DEFAULT"),
		@NiagaraProperty(name = "supPort", type="BInteger", defaultValue = "BInteger.make(0)"),
		@NiagaraProperty(name = "ip", type = "BString", defaultValue="BString.make(\"\")"),
		@NiagaraProperty(name = "canonicalName", type = "BString", defaultValue="BString.make(\"\")"),
				@NiagaraProperty(name = "secureSlotFacets", type = "BFacets", flags = 4, defaultValue = "BFacets.DEFAULT"), @NiagaraProperty(name = "primaryComments", type = "String", flags = 1, defaultValue = ""), @NiagaraProperty(name = "secondaryComments", type = "String", flags = 1, defaultValue = ""), 
		@NiagaraProperty(name = "primaryPassword", type = "String", flags = 5, defaultValue = ""), 
				@NiagaraProperty(name = "secondaryPassword", type = "String", flags = 5, defaultValue = ""), 
				@NiagaraProperty(name = "connected", type = "BBoolean", flags = 5, defaultValue = "BBoolean.TRUE") 
	 })

public final class BSecureFacet extends BComponent {
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
  // property primaryUser
  
  public static final Property primaryUser = newProperty(1, "", null);
  
  /**
   Get the {@code primaryUser} property.
  
   @see #primaryUser
   */
  
  public String getPrimaryUser() { return getString(primaryUser); }
  
  
  /**
   Set the {@code primaryUser} property.
   @see #primaryUser
   */
  
  public void setPrimaryUser(String v) { setString(primaryUser,v,null); }
  
  // property secondaryUser
  
  public static final Property secondaryUser = newProperty(1, "", null);
  
  /**
   Get the {@code secondaryUser} property.
  
   @see #secondaryUser
   */
  
  public String getSecondaryUser() { return getString(secondaryUser); }
  
  
  /**
   Set the {@code secondaryUser} property.
   @see #secondaryUser
   */
  
  public void setSecondaryUser(String v) { setString(secondaryUser,v,null); }
  
  // property reasonForChange
  
  public static final Property reasonForChange = newProperty(1, "", null);
  
  /**
   Get the {@code reasonForChange} property.
  
   @see #reasonForChange
   */
  
  public String getReasonForChange() { return getString(reasonForChange); }
  
  
  /**
   Set the {@code reasonForChange} property.
   @see #reasonForChange
   */
  
  public void setReasonForChange(String v) { setString(reasonForChange,v,null); }
  
  // property pointName
  
  public static final Property pointName = newProperty(1, "", null);
  
  /**
   Get the {@code pointName} property.
  
   @see #pointName
   */
  
  public String getPointName() { return getString(pointName); }
  
  
  /**
   Set the {@code pointName} property.
   @see #pointName
   */
  
  public void setPointName(String v) { setString(pointName,v,null); }
  
  // property isAuthenticated
  
  public static final Property isAuthenticated = newProperty(1, false, null);
  
  /**
   Get the {@code isAuthenticated} property.
  
   @see #isAuthenticated
   */
  
  public boolean getIsAuthenticated() { return getBoolean(isAuthenticated); }
  
  
  /**
   Set the {@code isAuthenticated} property.
   @see #isAuthenticated
   */
  
  public void setIsAuthenticated(boolean v) { setBoolean(isAuthenticated,v,null); }
  
  // property oldFacets
  
  public static final Property oldFacets = newProperty(1, BFacets.DEFAULT, null);
  
  /**
   Get the {@code oldFacets} property.
  
   @see #oldFacets
   */
  
  public BFacets getOldFacets() { return (BFacets)get(oldFacets); }
  
  
  /**
   Set the {@code oldFacets} property.
   @see #oldFacets
   */
  
  public void setOldFacets(BFacets v) { set(oldFacets, v, null); }
  
  // property newFacets
  
  public static final Property newFacets = newProperty(1, BFacets.DEFAULT, null);
  
  /**
   Get the {@code newFacets} property.
  
   @see #newFacets
   */
  
  public BFacets getNewFacets() { return (BFacets)get(newFacets); }
  
  
  /**
   Set the {@code newFacets} property.
   @see #newFacets
   */
  
  public void setNewFacets(BFacets v) { set(newFacets, v, null); }
  
    // property isSecondaryRemote
	
	public static final Property isSecondaryRemote = newProperty(1, false, null);
	
	/**
	 Get the {@code isSecondaryRemote} property.
	
	 @see #isSecondaryRemote
	 */
	
	public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }
	
	
	/**
	 Set the {@code isSecondaryRemote} property.
	 @see #isSecondaryRemote
	 */
	
	public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote,v,null); }
	
	// property isSecondaryApproved
	
	public static final Property isSecondaryApproved = newProperty(1, false, null);
	
	/**
	 Get the {@code isSecondaryApproved} property.
	
	 @see #isSecondaryApproved
	 */
	
	public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }
	
	
	/**
	 Set the {@code isSecondaryApproved} property.
	 @see #isSecondaryApproved
	 */
	
	public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved,v,null); }

	// property processSecondary
	
	public static final Property processSecondary = newProperty(1, false, null);
	
	/**
	 Get the {@code processSecondary} property.
	
	 @see #processSecondary
	 */
	
	public boolean getProcessSecondary() { return getBoolean(processSecondary); }
	
	
	/**
	 Set the {@code processSecondary} property.
	 @see #processSecondary
	 */
	
	public void setProcessSecondary(boolean v) { setBoolean(processSecondary,v,null); }
	
	// property secondaryAuthenticatorName
	
	public static final Property secondaryAuthenticatorName = newProperty(1, "", null);
	
	/**
	 Get the {@code secondaryAuthenticatorName} property.
	
	 @see #secondaryAuthenticatorName
	 */
	
	public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }
	
	
	/**
	 Set the {@code secondaryAuthenticatorName} property.
	 @see #secondaryAuthenticatorName
	 */
	
	public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName,v,null); }

	// property actionName
	
	public static final Property actionName = newProperty(1, "", null);
	
	/**
	 Get the {@code actionName} property.
	
	 @see #actionName
	 */
	
	public String getActionName() { return getString(actionName); }
	
	
	/**
	 Set the {@code actionName} property.
	 @see #actionName
	 */
	
	public void setActionName(String v) { setString(actionName,v,null); }
	
	
	// property componentHandle
	
	public static final Property componentHandle = newProperty(1, "", null);
	
	/**
	 Get the {@code componentHandle} property.
	
	 @see #componentHandle
	 */
	
	public String getComponentHandle() { return getString(componentHandle); }
	
	
	/**
	 Set the {@code componentHandle} property.
	 @see #componentHandle
	 */
	
	public void setComponentHandle(String v) { setString(componentHandle,v,null); }
	
	// property requestTime
	
	public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);
	
	/**
	 Get the {@code requestTime} property.
	
	 @see #requestTime
	 */
	
	public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }
	
	
	/**
	 Set the {@code requestTime} property.
	 @see #requestTime
	 */
	
	public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }
	
	// property pointOrd
	
	public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);
	
	/**
	 Get the {@code pointOrd} property.
	
	 @see #pointOrd
	 */
	
	public BOrd getPointOrd() { return (BOrd)get(pointOrd); }
	
	
	/**
	 Set the {@code pointOrd} property.
	 @see #pointOrd
	 */
	
	public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
	
	// property isProxyCall
	
	public static final Property isProxyCall = newProperty(0, BBoolean.make(false).getBoolean(), null);
	
	/**
	 Get the {@code isProxyCall} property.
	
	 @see #isProxyCall
	 */
	
	public boolean getIsProxyCall() { return getBoolean(isProxyCall); }
	
	
	/**
	 Set the {@code isProxyCall} property.
	 @see #isProxyCall
	 */
	
	public void setIsProxyCall(boolean v) { setBoolean(isProxyCall,v,null); }
	
	// property pointOrdProxy
	
	public static final Property pointOrdProxy = newProperty(0, BOrd.DEFAULT, null);
	
	/**
	 Get the {@code pointOrdProxy} property.
	
	 @see #pointOrdProxy
	 */
	
	public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }
	
	
	/**
	 Set the {@code pointOrdProxy} property.
	 @see #pointOrdProxy
	 */
	
	public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }
	
	// property supPort
	
	public static final Property supPort = newProperty(0, BInteger.make(0).getInt(), null);
	
	/**
	 Get the {@code supPort} property.
	
	 @see #supPort
	 */
	
	public int getSupPort() { return getInt(supPort); }
	
	
	/**
	 Set the {@code supPort} property.
	 @see #supPort
	 */
	
	public void setSupPort(int v) { setInt(supPort,v,null); }
	
	// property ip
	
	public static final Property ip = newProperty(0, BString.make(""), null);
	
	/**
	 Get the {@code ip} property.
	
	 @see #ip
	 */
	
	public String getIp() { return getString(ip); }
	
	
	/**
	 Set the {@code ip} property.
	 @see #ip
	 */
	
	public void setIp(String v) { setString(ip,v,null); }
	
	// property canonicalName
	
	public static final Property canonicalName = newProperty(0, "", null);
	
	/**
	 Get the {@code canonicalName} property.
	
	 @see #canonicalName
	 */
	
	public String getCanonicalName() { return getString(canonicalName); }
	
	
	/**
	 Set the {@code canonicalName} property.
	 @see #canonicalName
	 */
	
	public void setCanonicalName(String v) { setString(canonicalName,v,null); }
	
    // property secureSlotFacets
	
	public static final Property secureSlotFacets = newProperty(4, BFacets.DEFAULT, null);
	
	/**
	 Get the {@code secureSlotFacets} property.
	
	 @see #secureSlotFacets
	 */
	
	public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }
	
	
	/**
	 Set the {@code secureSlotFacets} property.
	 @see #secureSlotFacets
	 */
	
	public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }
	
	// property primaryComments
	
	public static final Property primaryComments = newProperty(1, "", null);
	
	/**
	 Get the {@code primaryComments} property.
	
	 @see #primaryComments
	 */
	
	public String getPrimaryComments() { return getString(primaryComments); }
	
	
	/**
	 Set the {@code primaryComments} property.
	 @see #primaryComments
	 */
	
	public void setPrimaryComments(String v) { setString(primaryComments,v,null); }
	
	// property secondaryComments
	
	public static final Property secondaryComments = newProperty(1, "", null);
	
	/**
	 Get the {@code secondaryComments} property.
	
	 @see #secondaryComments
	 */
	
	public String getSecondaryComments() { return getString(secondaryComments); }
	
	
	/**
	 Set the {@code secondaryComments} property.
	 @see #secondaryComments
	 */
	
	public void setSecondaryComments(String v) { setString(secondaryComments,v,null); }
	
	// property primaryPassword
	
	public static final Property primaryPassword = newProperty(5, "", null);
	
	/**
	 Get the {@code primaryPassword} property.
	
	 @see #primaryPassword
	 */
	
	public String getPrimaryPassword() { return getString(primaryPassword); }
	
	
	/**
	 Set the {@code primaryPassword} property.
	 @see #primaryPassword
	 */
	
	public void setPrimaryPassword(String v) { setString(primaryPassword,v,null); }
	
	// property secondaryPassword
	
	public static final Property secondaryPassword = newProperty(5, "", null);
	
	/**
	 Get the {@code secondaryPassword} property.
	
	 @see #secondaryPassword
	 */
	
	public String getSecondaryPassword() { return getString(secondaryPassword); }
	
	
	/**
	 Set the {@code secondaryPassword} property.
	 @see #secondaryPassword
	 */
	
	public void setSecondaryPassword(String v) { setString(secondaryPassword,v,null); }
	
	// property connected
	
	public static final Property connected = newProperty(5, BBoolean.TRUE.getBoolean(), null);
	
	/**
	 Get the {@code connected} property.
	
	 @see #connected
	 */
	
	public boolean getConnected() { return getBoolean(connected); }
	
	
	/**
	 Set the {@code connected} property.
	 @see #connected
	 */
	
	public void setConnected(boolean v) { setBoolean(connected,v,null); }
  
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public Type getType() { return TYPE; }

	// Every Niagara type must register its Type, and getType above returns this one. It must stay
	// a static on this exact class. There is no explicit constructor, so the implicit public
	// no-argument one lets Niagara build this component by type.
	public static final Type TYPE = Sys.loadType(BSecureFacet.class);
	// Filters the workbench views offered for this component, based on whether it has a parent.
	@Override
	public final AgentList getAgents(Context cx) {
		// Starts from the agents the base component offers, so every other registered view passes
		// through unchanged.
		AgentList list = super.getAgents(cx);
		
		// hide the secure facets editor once the component is parented
		if(getParent()!=null) {
			// Any parent triggers this, not just a secondary remote authentication as in
			// BSecureEnumOverride. The editor is matched by exact module:type spec, so renaming it
			// makes the filter match nothing and the editor appears again.
			return list.filter(
					x->!BTypeSpec.make("electronicSignature:SecureFacetsFE").equals(x.getAgentType().getTypeSpec())
					);
		}
		// Only an unparented instance gets the full list, secure facets editor included.
		return list;
	}

}
