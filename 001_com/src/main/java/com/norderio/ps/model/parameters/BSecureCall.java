package com.norderio.ps.model.parameters;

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
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds one secured call request as slots only. The whole body is generated from these
 * annotations, so a slot's type, default and flags must be changed in the annotation and in the
 * generated block together. Unlike BSecureBooleanOverride, oldValue and newValue are Strings, so
 * any point value is held as text. processSecondary is declared here as a plain boolean rather
 * than BBoolean, and both forms give a primitive boolean slot. The flag numbers are Niagara slot
 * flags: 1 is read-only, 4 is hidden, 5 is read-only and hidden, and a missing flags entry means
 * 0.
 */
@NiagaraType
@NiagaraProperties({
        // Most slots carry flag 1 and are read-only to users. isProxyCall, pointOrdProxy, supPort,
        // ip and canonicalName declare no flags and stay editable. secureSlotFacets is hidden
        // only, and connected is read-only and hidden.
        @NiagaraProperty(name = "userName", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "pointName", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "statusValue", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "reasonForChange", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "oldValue", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "manager", type = "String", defaultValue = "",
                flags = 1),
        @NiagaraProperty(name = "password", type = "String", defaultValue = "",
                flags = 5),
        @NiagaraProperty(name = "newValue", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "isValidUser", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")", flags = 1),
        @NiagaraProperty(name = "isSecondaryRemote", type = "boolean", defaultValue = "false", flags = 1),
        @NiagaraProperty(name = "isSecondaryApproved", type = "boolean", defaultValue = "false", flags = 1),
        @NiagaraProperty(name = "processSecondary", type = "boolean", defaultValue = "false", flags = 1),
        @NiagaraProperty(name = "secondaryAuthenticatorName", type = "String", defaultValue = "" ,flags = 1),
        @NiagaraProperty(name = "actionName", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "componentHandle", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "requestTime", type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT",
                flags = 1),
        @NiagaraProperty(name = "pointOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT",
                flags = 1),
        @NiagaraProperty(name = "isProxyCall", type = "BBoolean", defaultValue = "BBoolean.make(false)"),
        @NiagaraProperty(name = "pointOrdProxy", type = "BOrd", defaultValue = "BOrd.DEFAULT"),
        @NiagaraProperty(name = "supPort", type = "BInteger", defaultValue = "BInteger.make(0)"),
        @NiagaraProperty(name = "ip", type = "BString", defaultValue = "BString.make(\"\")"),
        @NiagaraProperty(name = "canonicalName", type = "BString", defaultValue = "BString.make(\"\")"),
        @NiagaraProperty(name = "isPending", type = "BBoolean", defaultValue = "BBoolean.make(\"false\")",
                flags = 1),
        @NiagaraProperty(name="rejectedComments", type="String", flags = 1, defaultValue = ""),
        @NiagaraProperty(name="secureSlotFacets", type="BFacets", flags = 4, defaultValue = "BFacets.DEFAULT"),
        @NiagaraProperty(name="primaryComments", type="String", flags = 1, defaultValue = ""),
        @NiagaraProperty(name="secondaryComments", type="String", flags = 1, defaultValue = ""),
        @NiagaraProperty(name="connected", type="BBoolean", flags = 5, defaultValue = "BBoolean.TRUE"),
})

public final class BSecureCall extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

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
// Property "oldValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code oldValue} property.
   * @see #getOldValue
   * @see #setOldValue
   */
  public static final Property oldValue = newProperty(1, "", null);
  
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
// Property "password"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code password} property.
   * @see #getPassword
   * @see #setPassword
   */
  public static final Property password = newProperty(5, "", null);
  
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

////////////////////////////////////////////////////////////////
// Property "newValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code newValue} property.
   * @see #getNewValue
   * @see #setNewValue
   */
  public static final Property newValue = newProperty(1, "", null);
  
  /**
   * Get the {@code newValue} property.
   * @see #newValue
   */
  public String getNewValue() { return getString(newValue); }
  
  /**
   * Set the {@code newValue} property.
   * @see #newValue
   */
  public void setNewValue(String v) { setString(newValue, v, null); }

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
  public static final Property processSecondary = newProperty(1, false, null);
  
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
  public static final Property isProxyCall = newProperty(0, BBoolean.make(false).getBoolean(), null);

  // Flag 0 leaves this slot editable here, whereas BSecureBooleanOverride marks the same slot
  // read-only with flag 1. The default, BBoolean.make(false).getBoolean(), is false.
  public boolean getIsProxyCall() { return getBoolean(isProxyCall); }

  // Passes a null context like every setter in this class, so the change carries no user context.
  public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "pointOrdProxy"
  ////////////////////////////////////////////////////////////////
  public static final Property pointOrdProxy = newProperty(0, BOrd.DEFAULT, null);

  // Editable with flag 0 and defaults to BOrd.DEFAULT. It is independent of pointOrd, so both can
  // be set on one instance together.
  public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }

  // The ord is stored as given. Nothing here resolves it or checks it against pointOrd.
  public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "supPort"
  ////////////////////////////////////////////////////////////////
  public static final Property supPort = newProperty(0, BInteger.make(0).getInt(), null);

  // A primitive int that defaults to 0 through BInteger.make(0).getInt(). It is editable with flag
  // 0, and any int, negative included, is stored without a check.
  public int getSupPort() { return getInt(supPort); }

  public void setSupPort(int v) { setInt(supPort, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "ip"
  ////////////////////////////////////////////////////////////////
  public static final Property ip = newProperty(0, BString.make(""), null);

  // Typed BString in the annotation but accessed as a plain String. Like ip in
  // BSecureBooleanOverride, it carries flag 0 and users can edit it.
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
  public static final Property canonicalName = newProperty(0, "", null);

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
    // Defaults to true through BBoolean.TRUE.getBoolean(). Flags 5 keep the slot read-only and
    // hidden, so users cannot change it from the property sheet.
    return getBoolean(connected);
  }

  /**
   * Set the {@code connected} property.
   * @see #connected
   */
  public void setConnected(boolean v) {
    // The null context means the read-only flag, which governs user edits, does not block this
    // call.
    setBoolean(connected, v, null);
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  // Sys.loadType binds this class to its type when the class loads, and getType must return this
  // constant. No constructor is declared, so the type system creates instances through Java's
  // implicit public no-arg constructor. Declaring any other constructor removes that implicit one
  // unless a no-arg constructor is also written out.
  public static final Type TYPE = Sys.loadType(BSecureCall.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  
}
