package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BEnumOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Component holding one enum override request together with its approval data: the new value, the
 * old value as text, the users, the comments, the secondary approval flags and where the request
 * came from. In property flags, 1 makes a slot read-only and 4 hides it, so the two passwords and
 * connected (5) are both hidden and read-only, and secureSlotFacets (4) is hidden but editable.
 * canonicalName has no flags and stays editable. Slots declared as BBoolean or BInteger get
 * primitive boolean or int accessors, and ip gets a String one.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "override", type = "BEnumOverride", defaultValue = "new BEnumOverride()", flags = 1), @NiagaraProperty(name = "isValidUser", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = 1), @NiagaraProperty(name = "value", type = "BDynamicEnum", defaultValue = "BDynamicEnum.DEFAULT", flags = 1), @NiagaraProperty(name = "oldValue", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "userName", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "loginUserProxy", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "statusValue", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "manager", type = "String", defaultValue = "", flags = 1), @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = 1), 
		@NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = 1),
		@NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = 1),
		@NiagaraProperty(name = "secondaryAuthenticatorName", type = "String", defaultValue = "", flags = 1), 
		@NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = 1),
		@NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = 1),
		@NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT", flags = 1),
		@NiagaraProperty(name="pointOrd", type="BOrd", defaultValue="BOrd.DEFAULT", flags = 1),
		@NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue = "BBoolean.make(false)", flags = 1),
		@NiagaraProperty(name="pointOrdProxy", type="BOrd", defaultValue="BOrd.DEFAULT", flags = 1),
		@NiagaraProperty(name = "supPort", type = "BInteger", defaultValue = "BInteger.make(0)", flags = 1),
		@NiagaraProperty(name = "ip", type = "BString", defaultValue = "BString.make(\"\")", flags = 1),
		@NiagaraProperty(name = "canonicalName", type = "BString", defaultValue = "BString.make(\"\")"),
		@NiagaraProperty(name = "isPending", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = 1), 
		@NiagaraProperty(name = "rejectedComments", type = "String", flags = 1, defaultValue = ""), 
		@NiagaraProperty(name = "secureSlotFacets", type = "BFacets", flags = 4, defaultValue = "BFacets.DEFAULT"), 
		@NiagaraProperty(name = "primaryComments", type = "String", flags = 1, defaultValue = ""), 
		@NiagaraProperty(name = "secondaryComments", type = "String", flags = 1, defaultValue = ""), 
		@NiagaraProperty(name = "primaryPassword", type = "String", flags = 5, defaultValue = ""), 
		@NiagaraProperty(name = "secondaryPassword", type = "String", flags = 5, defaultValue = ""), 
		@NiagaraProperty(name = "connected", type = "BBoolean", flags = 5, defaultValue = "BBoolean.TRUE") 
	})
public final class BSecureEnumOverride extends BComponent {
	
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
  // property override
  
  public static final Property override = newProperty(1, new BEnumOverride(), null);
  
  /**
   Get the {@code override} property.
  
   @see #override
   */
  
  public BEnumOverride getOverride() { return (BEnumOverride)get(override); }
  
  
  /**
   Set the {@code override} property.
   @see #override
   */
  
  public void setOverride(BEnumOverride v) { set(override, v, null); }
  
  // property isValidUser
  
  public static final Property isValidUser = newProperty(1, BBoolean.make("false").getBoolean(), null);
  
  /**
   Get the {@code isValidUser} property.
  
   @see #isValidUser
   */
  
  public boolean getIsValidUser() { return getBoolean(isValidUser); }
  
  
  /**
   Set the {@code isValidUser} property.
   @see #isValidUser
   */
  
  public void setIsValidUser(boolean v) { setBoolean(isValidUser,v,null); }
  
  // property value
	
	public static final Property value = newProperty(1, BDynamicEnum.DEFAULT, null);
	
	/**
	 Get the {@code value} property.
	
	 @see #value
	 */
	
	public BDynamicEnum getValue() { return (BDynamicEnum)get(value); }
	
	
	/**
	 Set the {@code value} property.
	 @see #value
	 */
	
	public void setValue(BDynamicEnum v) { set(value, v, null); }

		//property oldValue
	public static final Property oldValue = newProperty(1, "", null);
	
	/**
	 Get the {@code oldValue} property.

	 @see #oldValue
	 */
	public String getOldValue() { return getString(oldValue); }


	/**
	 Set the {@code oldValue} property.
	 @see #oldValue
	 */
	public void setOldValue(String v) { setString(oldValue,v,null); }

	// property userName
	
	public static final Property userName = newProperty(1, "", null);
	
	/**
	 Get the {@code userName} property.
	
	 @see #userName
	 */
	
	public String getUserName() { return getString(userName); }
	
	
	/**
	 Set the {@code userName} property.
	 @see #userName
	 */
	
	public void setUserName(String v) { setString(userName,v,null); }
	
	// property loginUserProxy
	
	public static final Property loginUserProxy = newProperty(1, "", null);
	
	/**
	 Get the {@code loginUserProxy} property.
	
	 @see #loginUserProxy
	 */
	
	public String getLoginUserProxy() { return getString(loginUserProxy); }
	
	
	/**
	 Set the {@code loginUserProxy} property.
	 @see #loginUserProxy
	 */
	
	public void setLoginUserProxy(String v) { setString(loginUserProxy,v,null); }
	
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
	
	// property statusValue
	
	public static final Property statusValue = newProperty(1, "", null);
	
	/**
	 Get the {@code statusValue} property.
	
	 @see #statusValue
	 */
	
	public String getStatusValue() { return getString(statusValue); }
	
	
	/**
	 Set the {@code statusValue} property.
	 @see #statusValue
	 */
	
	public void setStatusValue(String v) { setString(statusValue,v,null); }
	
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
	
	// property manager
	
	public static final Property manager = newProperty(1, "", null);
	
	/**
	 Get the {@code manager} property.
	
	 @see #manager
	 */
	
	public String getManager() { return getString(manager); }
	
	
	/**
	 Set the {@code manager} property.
	 @see #manager
	 */
	
	public void setManager(String v) { setString(manager,v,null); }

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

	// Declared read-only like the other secondary approval flags and defaults to false, so changes
	// come only through setProcessSecondary, never from a user edit of the slot.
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
	
	public static final Property isProxyCall = newProperty(1, BBoolean.make(false).getBoolean(), null);
	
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
	
	public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);
	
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
	
	public static final Property supPort = newProperty(1, BInteger.make(0).getInt(), null);
	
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
	
	public static final Property ip = newProperty(1, BString.make(""), null);
	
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
	
	// property isPending
	
	public static final Property isPending = newProperty(1, BBoolean.make("false").getBoolean(), null);
	
	/**
	 Get the {@code isPending} property.
	
	 @see #isPending
	 */
	
	public boolean getIsPending() { return getBoolean(isPending); }
	
	
	/**
	 Set the {@code isPending} property.
	 @see #isPending
	 */
	
	public void setIsPending(boolean v) { setBoolean(isPending,v,null); }
	
	// property rejectedComments
	
	public static final Property rejectedComments = newProperty(1, "", null);
	
	/**
	 Get the {@code rejectedComments} property.
	
	 @see #rejectedComments
	 */
	
	public String getRejectedComments() { return getString(rejectedComments); }
	
	
	/**
	 Set the {@code rejectedComments} property.
	 @see #rejectedComments
	 */
	
	public void setRejectedComments(String v) { setString(rejectedComments,v,null); }
	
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

	  // Every Niagara type must register its Type, and getType above returns this one. It must
	  // stay a static on this exact class, or the component loads as the wrong type.
	  public static final Type TYPE = Sys.loadType(BSecureEnumOverride.class);
	// Niagara builds components by type when it decodes or copies them, so this public no-argument
	// constructor must stay. Every slot then holds the default declared above.
	public BSecureEnumOverride() {}
	// Sets only the value slot; every other slot keeps its declared default until a caller fills
	// it in.
	public BSecureEnumOverride(BDynamicEnum val) {
		this.setValue(val);
	}
	// Filters the workbench views offered for this component, based on where it is parented.
	@Override
	public final AgentList getAgents(Context cx) {
		// Starts from the agents the base component offers, so views registered elsewhere stay
		// available unless filtered out below.
		AgentList list = super.getAgents(cx);
		
		// hide the secure override editors when held by a secondary remote authentication
		if(this.getParent()!=null && getParent() instanceof BSecondaryRemoteAuthentication) {
			// Both editors are matched by exact module:type spec, so renaming either type leaves
			// it visible again with no error. All other agents, the property sheet included, pass
			// through.
			return list.filter(x -> !BTypeSpec.make("electronicSignature:SecureEnumOverrideFE").equals(x.getAgentType().getTypeSpec()) && !BTypeSpec.make("electronicSignature:SecuredEnumOverrideEditor").equals(x.getAgentType().getTypeSpec()));
		}
		// Any other parent, or none, gets the full list with both secure editors.
		return list;
	}

	// Lifecycle hook, run each time this component starts in a running station.
	@Override
	public void started() throws Exception {
		// The base start runs first, before the read-only pass. The pass runs only here, so a
		// dynamic property added after start is not covered until the component starts again.
		super.started();
		//Dynamic properties should not be editable
		Helper.setDynamicPropertiesReadOnly(this);
	}

}
