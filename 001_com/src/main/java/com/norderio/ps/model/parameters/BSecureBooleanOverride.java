package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BOverride;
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
 * Holds one boolean override request as slots only. Apart from the constructors, getAgents and
 * started, every member is generated from the annotations below. A slot's type, default or flags
 * must be changed in the annotation and in its generated block together, because nothing here
 * keeps them in step. The flag numbers are Niagara slot flags: 1 is read-only, 4 is hidden, 5 is
 * read-only and hidden, and a missing flags entry means 0. Slots declared as BBoolean and slots
 * declared as boolean both end up as primitive boolean slots read with getBoolean.
 */
@NiagaraType
@NiagaraProperties({
        // value defaults to BBoolean.make("false"), which is false. An instance built with the
        // no-arg or the BOverride constructor therefore holds false here until setValue is called.
        @NiagaraProperty(
                name = "value",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "oldValue",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "userName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "loginUserProxy",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "pointName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "statusValue",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "reasonForChange",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "manager",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isValidUser",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "overrideParent",
                type = "BOverride",
                defaultValue = "new BOverride()",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isSecondaryRemote",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isSecondaryApproved",
                type = "boolean",
                defaultValue = "false",
                flags = 1
        ),
        @NiagaraProperty(
                name = "processSecondary",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "secondaryAuthenticatorName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "actionName",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "componentHandle",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "requestTime",
                type = "BAbsTime",
                defaultValue = "BAbsTime.DEFAULT",
                flags = 1
        ),
        @NiagaraProperty(
                name = "pointOrd",
                type = "BOrd",
                defaultValue = "BOrd.DEFAULT",
                flags = 1
        ),
    @NiagaraProperty(
            name = "isProxyCall",
            type = "BBoolean",
            defaultValue = "BBoolean.make(false)",
            flags = 1
    ),
    @NiagaraProperty(
            name = "pointOrdProxy",
            type = "BOrd",
            defaultValue = "BOrd.DEFAULT",
            flags = 1
    ),
    @NiagaraProperty(
            name = "supPort",
            type = "BInteger",
            defaultValue = "BInteger.make(0)",
            flags = 1
    ),
    @NiagaraProperty(
            name = "ip",
            type = "BString",
            defaultValue = "BString.make(\"\")"
    ),
        @NiagaraProperty(
                name = "canonicalName",
                type = "BString",
                defaultValue = "BString.make(\"\")",
                flags = 1
        ),
        @NiagaraProperty(
                name = "isPending",
                type = "BBoolean",
                defaultValue = "BBoolean.make(\"false\")",
                flags = 1
        )
        ,
        @NiagaraProperty(name="rejectedComments", type="String", flags = 1, defaultValue = ""),
        @NiagaraProperty(name="secureSlotFacets", type="BFacets", flags = 4, defaultValue = "BFacets.DEFAULT"),
        @NiagaraProperty(name="primaryComments", type="String", flags = 1, defaultValue = ""),
        @NiagaraProperty(name="secondaryComments", type="String", flags = 1, defaultValue = ""),
        @NiagaraProperty(name="primaryPassword", type="String", flags = 5, defaultValue = ""),
        @NiagaraProperty(name="secondaryPassword", type="String", flags = 5, defaultValue = ""),
        @NiagaraProperty(name="connected", type="BBoolean", flags = 5, defaultValue = "BBoolean.TRUE"),
})

public final class BSecureBooleanOverride extends BComponent {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "value"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code value} property.
   * @see #getValue
   * @see #setValue
   */
  public static final Property value = newProperty(1, BBoolean.make("false").getBoolean(), null);
  
  /**
   * Get the {@code value} property.
   * @see #value
   */
  public boolean getValue() { return getBoolean(value); }
  
  /**
   * Set the {@code value} property.
   * @see #value
   */
  public void setValue(boolean v) { setBoolean(value, v, null); }

////////////////////////////////////////////////////////////////
// Property "oldValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code oldValue} property.
   * @see #getOldValue
   * @see #setOldValue
   */
  public static final Property oldValue = newProperty(1, BBoolean.make("false").getBoolean(), null);
  
  /**
   * Get the {@code oldValue} property.
   * @see #oldValue
   */
  public boolean getOldValue() { return getBoolean(oldValue); }
  
  /**
   * Set the {@code oldValue} property.
   * @see #oldValue
   */
  public void setOldValue(boolean v) { setBoolean(oldValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "userName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code userName} property.
   * @see #getUserName
   * @see #setUserName
   */
  public static final Property userName = newProperty(1, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "loginUserProxy"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code loginUserProxy} property.
   * @see #getLoginUserProxy
   * @see #setLoginUserProxy
   */
  public static final Property loginUserProxy = newProperty(1, "", null);
  
  /**
   * Get the {@code loginUserProxy} property.
   * @see #loginUserProxy
   */
  public String getLoginUserProxy() { return getString(loginUserProxy); }
  
  /**
   * Set the {@code loginUserProxy} property.
   * @see #loginUserProxy
   */
  public void setLoginUserProxy(String v) { setString(loginUserProxy, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pointName} property.
   * @see #getPointName
   * @see #setPointName
   */
  public static final Property pointName = newProperty(1, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "statusValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code statusValue} property.
   * @see #getStatusValue
   * @see #setStatusValue
   */
  public static final Property statusValue = newProperty(1, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "reasonForChange"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code reasonForChange} property.
   * @see #getReasonForChange
   * @see #setReasonForChange
   */
  public static final Property reasonForChange = newProperty(1, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "manager"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code manager} property.
   * @see #getManager
   * @see #setManager
   */
  public static final Property manager = newProperty(1, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "isValidUser"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code isValidUser} property.
   * @see #getIsValidUser
   * @see #setIsValidUser
   */
  public static final Property isValidUser = newProperty(1, BBoolean.make("false").getBoolean(), null);
  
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

////////////////////////////////////////////////////////////////
// Property "overrideParent"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code overrideParent} property.
   * @see #getOverrideParent
   * @see #setOverrideParent
   */
  public static final Property overrideParent = newProperty(1, new BOverride(), null);
  
  /**
   * Get the {@code overrideParent} property.
   * @see #overrideParent
   */
  public BOverride getOverrideParent() { return (BOverride)get(overrideParent); }
  
  /**
   * Set the {@code overrideParent} property.
   * @see #overrideParent
   */
  public void setOverrideParent(BOverride v) { set(overrideParent, v, null); }

////////////////////////////////////////////////////////////////
// Property "isSecondaryRemote"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code isSecondaryRemote} property.
   * @see #getIsSecondaryRemote
   * @see #setIsSecondaryRemote
   */
  public static final Property isSecondaryRemote = newProperty(1, false, null);
  
  /**
   * Get the {@code isSecondaryRemote} property.
   * @see #isSecondaryRemote
   */
  public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }
  
  /**
   * Set the {@code isSecondaryRemote} property.
   * @see #isSecondaryRemote
   */
  public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }

////////////////////////////////////////////////////////////////
// Property "isSecondaryApproved"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code isSecondaryApproved} property.
   * @see #getIsSecondaryApproved
   * @see #setIsSecondaryApproved
   */
  public static final Property isSecondaryApproved = newProperty(1, false, null);
  
  /**
   * Get the {@code isSecondaryApproved} property.
   * @see #isSecondaryApproved
   */
  public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }
  
  /**
   * Set the {@code isSecondaryApproved} property.
   * @see #isSecondaryApproved
   */
  public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }

////////////////////////////////////////////////////////////////
// Property "processSecondary"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code processSecondary} property.
   * @see #getProcessSecondary
   * @see #setProcessSecondary
   */
  public static final Property processSecondary = newProperty(1, BBoolean.make("false").getBoolean(), null);
  
  /**
   * Get the {@code processSecondary} property.
   * @see #processSecondary
   */
  public boolean getProcessSecondary() { return getBoolean(processSecondary); }
  
  /**
   * Set the {@code processSecondary} property.
   * @see #processSecondary
   */
  public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }

////////////////////////////////////////////////////////////////
// Property "secondaryAuthenticatorName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code secondaryAuthenticatorName} property.
   * @see #getSecondaryAuthenticatorName
   * @see #setSecondaryAuthenticatorName
   */
  public static final Property secondaryAuthenticatorName = newProperty(1, "", null);
  
  /**
   * Get the {@code secondaryAuthenticatorName} property.
   * @see #secondaryAuthenticatorName
   */
  public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }
  
  /**
   * Set the {@code secondaryAuthenticatorName} property.
   * @see #secondaryAuthenticatorName
   */
  public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }

////////////////////////////////////////////////////////////////
// Property "actionName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code actionName} property.
   * @see #getActionName
   * @see #setActionName
   */
  public static final Property actionName = newProperty(1, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "componentHandle"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code componentHandle} property.
   * @see #getComponentHandle
   * @see #setComponentHandle
   */
  public static final Property componentHandle = newProperty(1, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "requestTime"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code requestTime} property.
   * @see #getRequestTime
   * @see #setRequestTime
   */
  public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);
  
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

////////////////////////////////////////////////////////////////
// Property "pointOrd"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pointOrd} property.
   * @see #getPointOrd
   * @see #setPointOrd
   */
  public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);
  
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

  ////////////////////////////////////////////////////////////////
  // Property "isProxyCall"
  ////////////////////////////////////////////////////////////////
  public static final Property isProxyCall = newProperty(1, BBoolean.make(false).getBoolean(), null);

  // Flag 1 makes this slot read-only to users in this class. BSecureCall declares the same slot
  // with flag 0 and leaves it editable. The default, BBoolean.make(false).getBoolean(), is false.
  public boolean getIsProxyCall() { return getBoolean(isProxyCall); }

  // Like every setter here, this passes a null context. The read-only flag governs user edits, so
  // it does not stop this call.
  public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "pointOrdProxy"
  ////////////////////////////////////////////////////////////////
  public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);

  // Defaults to BOrd.DEFAULT and is held apart from pointOrd, so both ords can be set on one
  // instance at the same time. Flag 1 keeps it read-only to users.
  public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }

  // The ord is stored as given. Nothing here resolves it or ties it to pointOrd.
  public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "supPort"
  ////////////////////////////////////////////////////////////////
  public static final Property supPort = newProperty(1, BInteger.make(0).getInt(), null);

  // Stored as a primitive int, and the default BInteger.make(0).getInt() gives 0. There is no
  // range check, so any int, negative included, is stored as given.
  public int getSupPort() { return getInt(supPort); }

  public void setSupPort(int v) { setInt(supPort, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "ip"
  ////////////////////////////////////////////////////////////////
  public static final Property ip = newProperty(0, BString.make(""), null);

  // With flags 0, this is the only slot in the class that is neither read-only nor hidden, so
  // users can edit it directly. The annotation types it as BString, yet it is read and written as
  // a plain String through getString and setString.
  public String getIp() { return getString(ip); }

  // No format check is made. Any string, including the empty default, is stored.
  public void setIp(String v) { setString(ip, v, null); }


////////////////////////////////////////////////////////////////
// Property "canonicalName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code canonicalName} property.
   * @see #getCanonicalName
   * @see #setCanonicalName
   */
  public static final Property canonicalName = newProperty(1, "", null);

  /**
   * Get the {@code canonicalName} property.
   * @see #canonicalName
   */
  public String getCanonicalName() { return getString(canonicalName); }

  /**
   * Set the {@code canonicalName} property.
   * @see #canonicalName
   */
  public void setCanonicalName(String v) { setString(canonicalName, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "isPending"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code isPending} property.
   * @see #getIsPending
   * @see #setIsPending
   */
  public static final Property isPending = newProperty(1, BBoolean.make("false").getBoolean(), null);
  
  /**
   * Get the {@code isPending} property.
   * @see #isPending
   */
  public boolean getIsPending() { return getBoolean(isPending); }
  
  /**
   * Set the {@code isPending} property.
   * @see #isPending
   */
  public void setIsPending(boolean v) { setBoolean(isPending, v, null); }
///////////////////////////////////////////////////////////////////
// Property "rejectedComments"
///////////////////////////////////////////////////////////////////
  public static final Property rejectedComments = newProperty(1, "", null);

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

////////////////////////////////////////////////////////////////
// Property "secureSlotFacets"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code secureSlotFacets} property.
   * @see #getSecureSlotFacets
   * @see #setSecureSlotFacets
   */
  public static final Property secureSlotFacets = newProperty(4, BFacets.DEFAULT, null);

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

////////////////////////////////////////////////////////////////
// Property "primaryComments"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code primaryComments} property.
   * @see #getPrimaryComments
   * @see #setPrimaryComments
   */
  public static final Property primaryComments = newProperty(1, "", null);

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

////////////////////////////////////////////////////////////////
// Property "secondaryComments"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code secondaryComments} property.
   * @see #getSecondaryComments
   * @see #setSecondaryComments
   */
  public static final Property secondaryComments = newProperty(1, "", null);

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

////////////////////////////////////////////////////////////////
// Property "primaryPassword"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code primaryPassword} property.
   * @see #getPrimaryPassword
   * @see #setPrimaryPassword
   */
  public static final Property primaryPassword =
      newProperty(5, "", null);

  /**
   * Get the {@code primaryPassword} property.
   * @see #primaryPassword
   */
  public String getPrimaryPassword() {
    // Flags 5 mark this slot read-only and hidden, which keeps it off the default property sheet
    // and out of user edits. The getter returns whatever the setter last stored, which is empty
    // until then.
    return getString(primaryPassword);
  }

  /**
   * Set the {@code primaryPassword} property.
   * @see #primaryPassword
   */
  public void setPrimaryPassword(String v) {
    // The null context means the read-only flag does not block this write. This setter is the
    // route by which code fills the slot.
    setString(primaryPassword, v, null);
  }

////////////////////////////////////////////////////////////////
// Property "secondaryPassword"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code secondaryPassword} property.
   * @see #getSecondaryPassword
   * @see #setSecondaryPassword
   */
  public static final Property secondaryPassword =
      newProperty(5, "", null);

  /**
   * Get the {@code secondaryPassword} property.
   * @see #secondaryPassword
   */
  public String getSecondaryPassword() {
    // Same flags and default as primaryPassword: read-only, hidden, and empty until set.
    return getString(secondaryPassword);
  }

  /**
   * Set the {@code secondaryPassword} property.
   * @see #secondaryPassword
   */
  public void setSecondaryPassword(String v) {
    setString(secondaryPassword, v, null);
  }

////////////////////////////////////////////////////////////////
// Property "connected"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code connected} property.
   * @see #getConnected
   * @see #setConnected
   */
  public static final Property connected =
      newProperty(5, BBoolean.TRUE.getBoolean(), null);

  /**
   * Get the {@code connected} property.
   * @see #connected
   */
  public boolean getConnected() {
    // Starts true because the default is BBoolean.TRUE.getBoolean(). A new instance reads as
    // connected until setConnected(false) is called. Flags 5 keep the slot read-only and hidden.
    return getBoolean(connected);
  }

  /**
   * Set the {@code connected} property.
   * @see #connected
   */
  public void setConnected(boolean v) {
    // Users cannot edit this slot through the property sheet, so calls like this one are the only
    // way the flag changes.
    setBoolean(connected, v, null);
  }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  // Sys.loadType binds this class to its Niagara type once, when the class loads, and getType must
  // keep returning this constant. The type system creates instances through the public no-arg
  // constructor below, so that constructor has to stay.
  public static final Type TYPE = Sys.loadType(BSecureBooleanOverride.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
/**
	 * Creates an override holding the given value.
	 */
	public BSecureBooleanOverride(boolean value)
	{
		// Only value is set. Every other slot keeps its declared default; for example, oldValue
		// stays false and connected stays true.
		setValue(value);
	}
	
	// Stores the given BOverride in overrideParent. value is not derived from it and stays false.
	public BSecureBooleanOverride(BOverride value){
		setOverrideParent(value);
	}
	
	
	// The type system needs this constructor to create and decode instances. It leaves every slot
	// at its declared default.
	public BSecureBooleanOverride(){}
	
	
	

	// Returns the framework's agent list. When the direct parent is a
	// BSecondaryRemoteAuthentication, two editor agent types are filtered out.
	@Override
	public final AgentList getAgents(Context cx)
	{
		AgentList list= super.getAgents(cx);
		
		// Under a secondary remote authentication the override editors are not offered.
		if (getParent() != null) {
			// Only the direct parent is tested, so a BSecondaryRemoteAuthentication higher in the
			// tree does not trigger the filter. The null check above gives an unparented instance
			// the full list.
			if(getParent() instanceof BSecondaryRemoteAuthentication) {
				list= list.filter(x-> (!x.getAgentType().getTypeSpec()
						.equals(BTypeSpec.make("electronicSignature:SecureBooleanOverrideFE")) && 
						!x.getAgentType().getTypeSpec()
						.equals(BTypeSpec.make("electronicSignature:SecuredBooleanOverrideEditor"))));
			}
		}
		
		// Under any other parent, or with no parent, the list is exactly what super returned.
		return list;
	}
	// Called when the component starts in a running station.
	@Override
	public void started() throws Exception{
		// super.started() runs first so the base start-up has finished before
		// Helper.setDynamicPropertiesReadOnly is given this component. Swapping the two calls
		// would hand Helper a component whose start has not completed.
		super.started();
		Helper.setDynamicPropertiesReadOnly(this);
	}

	

}
