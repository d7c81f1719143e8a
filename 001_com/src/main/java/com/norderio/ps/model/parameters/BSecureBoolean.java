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
 * Holds one secured boolean change request: who asked, which point, the old and new values, the
 * approval flags and the comments from each party. Every slot is READONLY or HIDDEN, so the
 * property sheet offers no editing and values arrive through the setters below.
 */
@NiagaraType
@NiagaraProperties({
  // Each entry here has a matching static Property field, getter and setter further down. Keep the
  // name, type, default and flags in step on both sides, otherwise the class carries two
  // descriptions of the same slot that disagree.
  @NiagaraProperty(
    name = "userName",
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
    type = "BBoolean",
    defaultValue = "BBoolean.make(\"false\")",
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
    defaultValue = "BOrd.DEFAULT",
    flags = Flags.READONLY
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
    flags = Flags.HIDDEN | Flags.READONLY,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "secondaryPassword",
    type = "String",
    flags = Flags.HIDDEN | Flags.READONLY,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "connected",
    type = "BBoolean",
    flags = Flags.HIDDEN | Flags.READONLY,
    defaultValue = "BBoolean.TRUE"
  )
})

public final class BSecureBoolean extends BComponent
{
	// The framework creates components through a public no-argument constructor, for example when
	// decoding a saved station, so this one must stay.
	public BSecureBoolean ()
	{
		super();
	}
	
	// Presets only newValue; every other slot keeps its declared default until a setter runs.
	public BSecureBoolean(boolean newValue) 
	{
		super();
		setNewValue(newValue);
	}

	// Hides the secured boolean editors when this request sits under a secondary remote
	// authentication. Anywhere else, including with no parent, the list from the base class is
	// returned unchanged.
	@Override
	public final AgentList getAgents(Context cx)
	{
		// Start from the agents the framework would normally offer and remove entries from that
		// list, so other agents stay available.
		AgentList list = super.getAgents(cx);
		// Under a secondary remote authentication the secured boolean editors are not offered
		if(this.getParent() != null && this.getParent() instanceof BSecondaryRemoteAuthentication) 			
		{
			// Matching is by exact type spec text. If either editor type is renamed in its module,
			// it no longer matches and is offered again without any error.
			return list.filter(x -> !x.getAgentType().getTypeSpec().equals(BTypeSpec.make("electronicSignature:SecureBooleanFE")) &&
					!x.getAgentType().getTypeSpec().equals(BTypeSpec.make("electronicSignature:SecuredBooleanEditor")));
		}
		return list;		
	}
	
	// Lifecycle hook that runs each time the component starts.
	@Override
	public void started() throws Exception
	{
		// Let the base class finish its start work before slots are adjusted.
		super.started();
		// The slots declared in this class already carry READONLY from their definitions, but
		// properties added at run time are not covered by those definitions and need this call. It
		// runs only at start, so a property added after the component is running is not handled
		// here.
		Helper.setDynamicPropertiesReadOnly(this);
	  }
//////////////////////////////////////////////////////////////////////////
// Property: userName
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code userName} property.
	 * @see #getUserName
	 * @see #setUserName
	 */
	public static final Property userName = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code userName} property.
	 * @see #userName
	 */
	public String getUserName() { return getString(userName); }

	/**
	 * Set the {@code userName} property.
	 * @see #userName
	 */
	public void setUserName(String v) { setString(userName, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: reasonForChange
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code reasonForChange} property.
	 * @see #getReasonForChange
	 * @see #setReasonForChange
	 */
	public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code reasonForChange} property.
	 * @see #reasonForChange
	 */
	public String getReasonForChange() { return getString(reasonForChange); }

	/**
	 * Set the {@code reasonForChange} property.
	 * @see #reasonForChange
	 */
	public void setReasonForChange(String v) { setString(reasonForChange, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: pointName
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code pointName} property.
	 * @see #getPointName
	 * @see #setPointName
	 */
	public static final Property pointName = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code pointName} property.
	 * @see #pointName
	 */
	public String getPointName() { return getString(pointName); }

	/**
	 * Set the {@code pointName} property.
	 * @see #pointName
	 */
	public void setPointName(String v) { setString(pointName, v, null); }
		
//////////////////////////////////////////////////////////////////////////
// Property: statusValue
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code statusValue} property.
	 * @see #getStatusValue
	 * @see #setStatusValue
	 */
	public static final Property statusValue = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code statusValue} property.
	 * @see #statusValue
	 */
	public String getStatusValue() { return getString(statusValue); }

	/**
	 * Set the {@code statusValue} property.
	 * @see #statusValue
	 */
	public void setStatusValue(String v) { setString(statusValue, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: oldValue
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code oldValue} property.
	 * @see #getOldValue
	 * @see #setOldValue
	 */
	public static final Property oldValue = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code oldValue} property.
	 * @see #oldValue
	 */
	public String getOldValue() { return getString(oldValue); }

	/**
	 * Set the {@code oldValue} property.
	 * @see #oldValue
	 */
	public void setOldValue(String v) { setString(oldValue, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: manager
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code manager} property.
	 * @see #getManager
	 * @see #setManager
	 */
	public static final Property manager = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code manager} property.
	 * @see #manager
	 */

	public String getManager() { return getString(manager); }
	/**
	 * Set the {@code manager} property.
	 * @see #manager
	 */

	public void setManager(String v) { setString(manager, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: password
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code password} property.
	 * @see #getPassword
	 * @see #setPassword
	 */
	public static final Property password = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

	/**
	 * Get the {@code password} property.
	 * @see #password
	 */
	public String getPassword() { return getString(password); }

	/**
	 * Set the {@code password} property.
	 * @see #password
	 */
	public void setPassword(String v) { setString(password, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: newValue
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code newValue} property.
	 * @see #getNewValue
	 * @see #setNewValue
	 */

	public static final Property newValue = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);

	/**
	 * Get the {@code newValue} property.
	 * @see #newValue
	 */
	public boolean getNewValue() { return getBoolean(newValue); }

	/**
	 * Set the {@code newValue} property.
	 * @see #newValue
	 */
	public void setNewValue(boolean v) { setBoolean(newValue, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: isValidUser
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code isValidUser} property.
	 * @see #getIsValidUser
	 * @see #setIsValidUser
	 */
	public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
	/**
	 * Get the {@code isValidUser} property.
	 * @see #isValidUser
	 */
	public boolean getIsValidUser() { return getBoolean(isValidUser); }
	/**
	 * Set the {@code isValidUser} property.
	 * @see #isValidUser
	 */
	public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: isSecondaryRemote
//////////////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code isSecondaryRemote} property.
	 * @see #getIsSecondaryRemote
	 * @see #setIsSecondaryRemote
	 */
	public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);
	// Primitive boolean slot that defaults to false. Unlike most slots in this class it has no
	// javadoc.
	public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }
	public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: isSecondaryApproved
//////////////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code isSecondaryApproved} property.
	 * @see #getIsSecondaryApproved
	 * @see #setIsSecondaryApproved
	 */
	public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);
	// Primitive boolean slot that defaults to false. It is kept separate from isSecondaryRemote,
	// so a remote secondary step and its approval are recorded independently.
	public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }
	public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: processSecondary
//////////////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code processSecondary} property.
	 * @see #getProcessSecondary
	 * @see #setProcessSecondary
	 */
	public static final Property processSecondary = newProperty(Flags.READONLY, false, null);
	// Primitive boolean slot that defaults to false.
	public boolean getProcessSecondary() { return getBoolean(processSecondary); }
	public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: secondaryAuthenticatorName
//////////////////////////////////////////////////////////////////////////
	public static final Property secondaryAuthenticatorName = newProperty(Flags.READONLY, "", null);
	// Plain string slot that defaults to empty. It has no javadoc, unlike the slots around it.
	public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }
	public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: actionName
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code actionName} property.
	 * @see #getActionName
	 * @see #setActionName
	 */
	public static final Property actionName = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code actionName} property.
	 * @see #actionName
	 */
	public String getActionName() { return getString(actionName); }

	/**
	 * Set the {@code actionName} property.
	 * @see #actionName
	 */
	public void setActionName(String v) { setString(actionName, v, null); }
	
	
//////////////////////////////////////////////////////////////////////////
// Property: componentHandle
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code componentHandle} property.
	 * @see #getComponentHandle
	 * @see #setComponentHandle
	 */
	public static final Property componentHandle = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code componentHandle} property.
	 * @see #componentHandle
	 */
	public String getComponentHandle() { return getString(componentHandle); }

	/**
	 * Set the {@code componentHandle} property.
	 * @see #componentHandle
	 */
	public void setComponentHandle(String v) { setString(componentHandle, v, null); }


//////////////////////////////////////////////////////////////////////////
// Property: requestTime
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code requestTime} property.
	 * @see #getRequestTime
	 * @see #setRequestTime
	 */
	public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);

	/**
	 * Get the {@code requestTime} property.
	 * @see #requestTime
	 */
	public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }

	/**
	 * Set the {@code requestTime} property.
	 * @see #requestTime
	 */
	public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: pointOrd
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code pointOrd} property.
	 * @see #getPointOrd
	 * @see #setPointOrd
	 */
	public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

	/**
	 * Get the {@code pointOrd} property.
	 * @see #pointOrd
	 */
	public BOrd getPointOrd() { return (BOrd)get(pointOrd); }

	/**
	 * Set the {@code pointOrd} property.
	 * @see #pointOrd
	 */
	public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: isProxyCall
//////////////////////////////////////////////////////////////////////////
	
	public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);
	
	// Stored and read as a primitive boolean that defaults to false.
	public boolean getIsProxyCall() { return getBoolean(isProxyCall); }
	
	public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: pointOrdProxy
//////////////////////////////////////////////////////////////////////////
	public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

	// Defaults to BOrd.DEFAULT and is kept apart from pointOrd, so both ords can be held at once.
	public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }
	
	public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }	
	
//////////////////////////////////////////////////////////////////////////
// Property: supPort
//////////////////////////////////////////////////////////////////////////
	
	public static final Property supPort = newProperty(Flags.READONLY, BInteger.make(0).getInt(), null);
	
	// Defaults to 0, so a zero here means the port was never set.
	public int getSupPort() { return getInt(supPort); }
	
	public void setSupPort(int v) { setInt(supPort, v, null); }


//////////////////////////////////////////////////////////////////////////
// Property: ip
//////////////////////////////////////////////////////////////////////////
	
	public static final Property ip = newProperty(Flags.READONLY, BString.make(""), null);
	
	// The slot was created with a BString value, and getString reads it back as a plain Java
	// string.
	public String getIp() { return getString(ip); }
	
	public void setIp(String v) { setString(ip, v, null); }
	

//////////////////////////////////////////////////////////////////////////
// Property: canonicalName
//////////////////////////////////////////////////////////////////////////
	
	public static final Property canonicalName = newProperty(Flags.READONLY, "", null);
	
	public String getCanonicalName() { return getString(canonicalName); }
	
	public void setCanonicalName(String v) { setString(canonicalName, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: isPending
//////////////////////////////////////////////////////////////////////////
	
	public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
	
	// Primitive boolean slot that defaults to false.
	public boolean getIsPending() { return getBoolean(isPending); }
	
	public void setIsPending(boolean v) { setBoolean(isPending, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: rejectedComments
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code rejectedComments} property.
	 * @see #getRejectedComments
	 * @see #setRejectedComments
	 */
	public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code rejectedComments} property.
	 * @see #rejectedComments
	 */
	public String getRejectedComments() { return getString(rejectedComments); }

	/**
	 * Set the {@code rejectedComments} property.
	 * @see #rejectedComments
	 */
	public void setRejectedComments(String v) { setString(rejectedComments, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: secureSlotFacets
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code secureSlotFacets} property.
	 * @see #getSecureSlotFacets
	 * @see #setSecureSlotFacets
	 */
	public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);
	/**
	 * Get the {@code secureSlotFacets} property.
	 * @see #secureSlotFacets
	 */
	public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }
	/**
	 * Set the {@code secureSlotFacets} property.
	 * @see #secureSlotFacets
	 */
	public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: primaryComments
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code primaryComments} property.
	 * @see #getPrimaryComments
	 * @see #setPrimaryComments
	 */
	public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code primaryComments} property.
	 * @see #primaryComments
	 */
	public String getPrimaryComments() { return getString(primaryComments); }

	/**
	 * Set the {@code primaryComments} property.
	 * @see #primaryComments
	 */
	public void setPrimaryComments(String v) { setString(primaryComments, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: secondaryComments
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code secondaryComments} property.
	 * @see #getSecondaryComments
	 * @see #setSecondaryComments
	 */
	public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code secondaryComments} property.
	 * @see #secondaryComments
	 */
	public String getSecondaryComments() { return getString(secondaryComments); }

	/**
	 * Set the {@code secondaryComments} property.
	 * @see #secondaryComments
	 */
	public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: primaryPassword
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code primaryPassword} property.
	 * @see #getPrimaryPassword
	 * @see #setPrimaryPassword
	 */
	public static final Property primaryPassword = newProperty(Flags.HIDDEN | Flags.READONLY, "", null);
	/**
	 * Get the {@code primaryPassword} property.
	 * @see #primaryPassword
	 */
	public String getPrimaryPassword() { return getString(primaryPassword); }
	/**
	 * Set the {@code primaryPassword} property.
	 * @see #primaryPassword
	 */
	public void setPrimaryPassword(String v) { setString(primaryPassword, v, null); }

//////////////////////////////////////////////////////////////////////////
// Property: secondaryPassword
//////////////////////////////////////////////////////////////////////////
	/**
	 * Slot for the {@code secondaryPassword} property.
	 * @see #getSecondaryPassword
	 * @see #setSecondaryPassword
	 */
	public static final Property secondaryPassword = newProperty(Flags.HIDDEN | Flags.READONLY, "", null);
	/**
	 * Get the {@code secondaryPassword} property.
	 * @see #secondaryPassword
	 */
	public String getSecondaryPassword() { return getString(secondaryPassword); }

	/**
	 * Set the {@code secondaryPassword} property.
	 * @see #secondaryPassword
	 */
	public void setSecondaryPassword(String v) { setString(secondaryPassword, v, null); }
	
//////////////////////////////////////////////////////////////////////////
// Property: connected
//////////////////////////////////////////////////////////////////////////
	public static final Property connected = newProperty(Flags.HIDDEN | Flags.READONLY, BBoolean.TRUE.getBoolean(), null);
	// This is the only boolean slot here that defaults to true. It is also hidden, so it never
	// shows on the property sheet.
	public boolean getConnected() { return getBoolean(connected); }
	public void setConnected(boolean v) { setBoolean(connected, v, null); }

//////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////

	@Override
	public Type getType() { return TYPE; }
	// Declared after every Property field. Java initialises static fields in source order, so all
	// of them exist before the type is loaded.
	public static final Type TYPE = Sys.loadType(BSecureBoolean.class);
	
}
