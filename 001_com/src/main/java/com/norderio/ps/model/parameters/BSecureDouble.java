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
 * Carries the user, point, old and new value, comment and approval slots for one change. Every
 * slot is READONLY except secureSlotFacets, which is only HIDDEN. The two password slots and
 * connected are both READONLY and HIDDEN.
 */
@NiagaraType
@NiagaraProperties({
@NiagaraProperty(
  name = "userName",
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
  name = "reasonForChange",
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
  name = "newValue",
  type = "String",
  defaultValue = "",
  flags = Flags.READONLY
),
@NiagaraProperty(
  name = "isValidUser",
  type = "BBoolean",
  defaultValue = "BBoolean.make(\"false\")",
  flags = Flags.READONLY
),
@NiagaraProperty(
  name = "isPharmaPrimary",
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
  defaultValue = "",
  flags = Flags.READONLY
),
@NiagaraProperty(
  name = "secureSlotFacets",
  type = "BFacets",
  defaultValue = "BFacets.DEFAULT",
  flags = Flags.HIDDEN
),
@NiagaraProperty(
  name = "primaryComments",
  type = "String",
  defaultValue = "",
  flags = Flags.READONLY
),
@NiagaraProperty(
  name = "secondaryComments",
  type = "String",
  defaultValue = "",
  flags = Flags.READONLY
),
@NiagaraProperty(
  name = "primaryPassword",
  type = "String",
  defaultValue = "",
  flags = Flags.READONLY | Flags.HIDDEN
),
@NiagaraProperty(
  name = "secondaryPassword",
  type = "String",
  defaultValue = "",
  flags = Flags.READONLY | Flags.HIDDEN
),
@NiagaraProperty(
  name = "connected",
  type = "BBoolean",
  defaultValue = "BBoolean.TRUE",
  flags = Flags.READONLY | Flags.HIDDEN
)
})
public final class BSecureDouble
  extends BComponent
{
  // Every setter in this class writes with a null Context. READONLY marks a slot as not editable
  // by users, but code can still change it through these setters.
  public String getUserName() { return getString(userName); }
  public void setUserName(String v) { setString(userName, v, null); }

  /**
   * Slot for the {@code userName} property.
   * @see #getUserName
   * @see #setUserName
   */
  public static final Property userName = newProperty(Flags.READONLY, "", null);
  
  public String getPointName() { return getString(pointName); }
  public void setPointName(String v) { setString(pointName, v, null); }

  /**
   * Slot for the {@code pointName} property.
   * @see #getPointName
   * @see #setPointName
   */
  public static final Property pointName = newProperty(Flags.READONLY, "", null);
  
  public String getStatusValue() { return getString(statusValue); }
  public void setStatusValue(String v) { setString(statusValue, v, null); }

  /**
   * Slot for the {@code statusValue} property.
   * @see #getStatusValue
   * @see #setStatusValue
   */
  public static final Property statusValue = newProperty(Flags.READONLY, "", null);
  
  public String getReasonForChange() { return getString(reasonForChange); }
  public void setReasonForChange(String v) { setString(reasonForChange, v, null); }

  /**
   * Slot for the {@code reasonForChange} property.
   * @see #getReasonForChange
   * @see #setReasonForChange
   */
  public static final Property reasonForChange = newProperty(Flags.READONLY, "", null);
  
  public String getOldValue() { return getString(oldValue); }
  public void setOldValue(String v) { setString(oldValue, v, null); }

  /**
   * Slot for the {@code oldValue} property.
   * @see #getOldValue
   * @see #setOldValue
   */
  public static final Property oldValue = newProperty(Flags.READONLY, "", null);
  
  public String getManager() { return getString(manager); }
  public void setManager(String v) { setString(manager, v, null); }

  /**
   * Slot for the {@code manager} property.
   * @see #getManager
   * @see #setManager
   */
  public static final Property manager = newProperty(Flags.READONLY, "", null);
  
  public String getNewValue() { return getString(newValue); }
  public void setNewValue(String v) { setString(newValue, v, null); }

  /**
   * Slot for the {@code newValue} property.
   * @see #getNewValue
   * @see #setNewValue
   */
  public static final Property newValue = newProperty(Flags.READONLY, "", null);
  
  // The annotation declares this slot as BBoolean, but it is stored and exposed as a primitive
  // boolean with a default of false. isPharmaPrimary, isProxyCall and isPending follow the same
  // pattern.
  public boolean getIsValidUser() { return getBoolean(isValidUser); }
  public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }

  /**
   * Slot for the {@code isValidUser} property.
   * @see #getIsValidUser
   * @see #setIsValidUser
   */
  public static final Property isValidUser = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
  
  public boolean getIsPharmaPrimary() { return getBoolean(isPharmaPrimary); }
  public void setIsPharmaPrimary(boolean v) { setBoolean(isPharmaPrimary, v, null); }

  /**
   * Slot for the {@code isPharmaPrimary} property.
   * @see #getIsPharmaPrimary
   * @see #setIsPharmaPrimary
   */
  public static final Property isPharmaPrimary = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
  
  // isSecondaryRemote, isSecondaryApproved and processSecondary are plain boolean slots that start
  // as false until code sets them.
  public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }
  public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }

  /**
   * Slot for the {@code isSecondaryRemote} property.
   * @see #getIsSecondaryRemote
   * @see #setIsSecondaryRemote
   */
  public static final Property isSecondaryRemote = newProperty(Flags.READONLY, false, null);
  
  public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }
  public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }

  /**
   * Slot for the {@code isSecondaryApproved} property.
   * @see #getIsSecondaryApproved
   * @see #setIsSecondaryApproved
   */
  public static final Property isSecondaryApproved = newProperty(Flags.READONLY, false, null);
  
  public boolean getProcessSecondary() { return getBoolean(processSecondary); }
  public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }

  /**
   * Slot for the {@code processSecondary} property.
   * @see #getProcessSecondary
   * @see #setProcessSecondary
   */
  public static final Property processSecondary = newProperty(Flags.READONLY, false, null);
  
  public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }
  public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }

  /**
   * Slot for the {@code secondaryAuthenticatorName} property.
   * @see #getSecondaryAuthenticatorName
   * @see #setSecondaryAuthenticatorName
   */
  public static final Property secondaryAuthenticatorName = newProperty(Flags.READONLY, "", null);
  
  public String getActionName() { return getString(actionName); }
  public void setActionName(String v) { setString(actionName, v, null); }

  /**
   * Slot for the {@code actionName} property.
   * @see #getActionName
   * @see #setActionName
   */
  public static final Property actionName = newProperty(Flags.READONLY, "", null);
  
  public String getComponentHandle() { return getString(componentHandle); }
  public void setComponentHandle(String v) { setString(componentHandle, v, null); }

  /**
   * Slot for the {@code componentHandle} property.
   * @see #getComponentHandle
   * @see #setComponentHandle
   */
  public static final Property componentHandle = newProperty(Flags.READONLY, "", null);
  
  /**
   * Get the {@code requestTime} property.
   * @see #setRequestTime
   */
  public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }
  /**
   * Set the {@code requestTime} property.
   * @see #getRequestTime
   */
  public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }

  /**
   * Slot for the {@code requestTime} property.
   * @see #getRequestTime
   * @see #setRequestTime
   */
  public static final Property requestTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
  
  /**
   * Get the {@code pointOrd} property.
   * @see #setPointOrd
   */
  public BOrd getPointOrd() { return (BOrd)get(pointOrd); }
  /**
   * Set the {@code pointOrd} property.
   * @see #getPointOrd
   */
  public void setPointOrd(BOrd v) { set(pointOrd, v, null); }

  /**
   * Slot for the {@code pointOrd} property.
   * @see #getPointOrd
   * @see #setPointOrd
   */
  public static final Property pointOrd = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

  public boolean getIsProxyCall() { return getBoolean(isProxyCall); }
  public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

  /**
   * Slot for the {@code isProxyCall} property.
   * @see #getIsProxyCall
   * @see #setIsProxyCall
   */
  public static final Property isProxyCall = newProperty(Flags.READONLY, BBoolean.make(false).getBoolean(), null);

  /**
   * Get the {@code pointOrdProxy} property.
   * @see #setPointOrdProxy
   */
  public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }
  /**
   * Set the {@code pointOrdProxy} property.
   * @see #getPointOrdProxy
   */
  public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }

  /**
   * Slot for the {@code pointOrdProxy} property.
   * @see #getPointOrdProxy
   * @see #setPointOrdProxy
   */
  public static final Property pointOrdProxy = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

  /**
   * Get the {@code supPort} property.
   * @see #setSupPort
   */
  public int getSupPort() { return getInt(supPort); }
  /**
   * Set the {@code supPort} property.
   * @see #getSupPort
   */
  public void setSupPort(int v) { setInt(supPort, v, null); }

  /**
   * Slot for the {@code supPort} property.
   * @see #getSupPort
   * @see #setSupPort
   */
  public static final Property supPort = newProperty(Flags.READONLY, BInteger.make(0).getInt(), null);

  /**
   * Get the {@code ip} property.
   * @see #setIp
   */
  public String getIp() { return getString(ip); }
  /**
   * Set the {@code ip} property.
   * @see #getIp
   */
  public void setIp(String v) { setString(ip, v, null); }

  /**
   * Slot for the {@code ip} property.
   * @see #getIp
   * @see #setIp
   */
  public static final Property ip = newProperty(Flags.READONLY, BString.make(""), null);

  /**
   * Get the {@code canonicalName} property.
   * @see #setCanonicalName
   */
  public String getCanonicalName() { return getString(canonicalName); }
  /**
   * Set the {@code canonicalName} property.
   * @see #getCanonicalName
   */
  public void setCanonicalName(String v) { setString(canonicalName, v, null); }

  /**
   * Slot for the {@code canonicalName} property.
   * @see #getCanonicalName
   * @see #setCanonicalName
   */
  public static final Property canonicalName = newProperty(Flags.READONLY, "", null);

  public boolean getIsPending() { return getBoolean(isPending); }
  public void setIsPending(boolean v) { setBoolean(isPending, v, null); }

  /**
   * Slot for the {@code isPending} property.
   * @see #getIsPending
   * @see #setIsPending
   */
  public static final Property isPending = newProperty(Flags.READONLY, BBoolean.make("false").getBoolean(), null);
  
  public String getRejectedComments() { return getString(rejectedComments); }
  public void setRejectedComments(String v) { setString(rejectedComments, v, null); }

  /**
   * Slot for the {@code rejectedComments} property.
   * @see #getRejectedComments
   * @see #setRejectedComments
   */
  public static final Property rejectedComments = newProperty(Flags.READONLY, "", null);
  
  // Unlike the other slots, this one is HIDDEN but not READONLY. Its default is BFacets.DEFAULT
  // rather than an empty value.
  public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }
  public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }

  /**
   * Slot for the {@code secureSlotFacets} property.
   * @see #getSecureSlotFacets
   * @see #setSecureSlotFacets
   */
  public static final Property secureSlotFacets = newProperty(Flags.HIDDEN, BFacets.DEFAULT, null);
  
  public String getPrimaryComments() { return getString(primaryComments); }
  public void setPrimaryComments(String v) { setString(primaryComments, v, null); }

  /**
   * Slot for the {@code primaryComments} property.
   * @see #getPrimaryComments
   * @see #setPrimaryComments
   */
  public static final Property primaryComments = newProperty(Flags.READONLY, "", null);

  public String getSecondaryComments() { return getString(secondaryComments); }
  public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }

  /**
   * Slot for the {@code secondaryComments} property.
   * @see #getSecondaryComments
   * @see #setSecondaryComments
   */
  public static final Property secondaryComments = newProperty(Flags.READONLY, "", null);

  // Hidden as well as read-only, so it does not appear in the property sheet. It starts as the
  // empty string, the same as secondaryPassword.
  public String getPrimaryPassword() { return getString(primaryPassword); }
  public void setPrimaryPassword(String v) { setString(primaryPassword, v, null); }

  /**
   * Slot for the {@code primaryPassword} property.
   * @see #getPrimaryPassword
   * @see #setPrimaryPassword
   */
  public static final Property primaryPassword = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

  public String getSecondaryPassword() { return getString(secondaryPassword); }
  public void setSecondaryPassword(String v) { setString(secondaryPassword, v, null); }

  /**
   * Slot for the {@code secondaryPassword} property.
   * @see #getSecondaryPassword
   * @see #setSecondaryPassword
   */
  public static final Property secondaryPassword = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

  // Defaults to true, whereas every other boolean slot in this class defaults to false.
  public boolean getConnected() { return getBoolean(connected); }
  public void setConnected(boolean v) { setBoolean(connected, v, null); }

  /**
   * Slot for the {@code connected} property.
   * @see #getConnected
   * @see #setConnected
   */
  public static final Property connected  = newProperty(Flags.READONLY | Flags.HIDDEN, BBoolean.TRUE.getBoolean(), null);


  //region Type

  @Override
  public Type getType() { return TYPE; }
  // TYPE is declared after all the Property fields, so Java static initialisation has created
  // every slot before Sys.loadType inspects the class.
  public static final Type TYPE = Sys.loadType(BSecureDouble.class);

  //endregion Type
  //region Constructors

  public BSecureDouble(String value)
  {
    // Only newValue is taken from the argument; every other slot keeps its default. The value is
    // passed straight to setString without a check.
    setNewValue(value);
  }

  // Public no-argument constructor, which Niagara needs to create the component reflectively, for
  // example when a saved station is decoded. All slots keep their declared defaults.
  public BSecureDouble() {}

  public BSecureDouble(BBoolean make)
  {
    // The argument is dereferenced without a check, so a null argument throws
    // NullPointerException. Only isPharmaPrimary is set; every other slot keeps its default.
    setIsPharmaPrimary(make.getBoolean());
  }

  //endregion Constructors
  //region Override AgentList

  @Override
  public final AgentList getAgents(Context cx)
  {
    // The inherited list is taken first so every base agent is kept; the filter below can only
    // remove entries, never add them.
    AgentList agents = super.getAgents(cx);
    // Agents are filtered only when the parent is a BSecondaryRemoteAuthentication; with no parent
    // or any other parent, the list from the superclass is returned unchanged. The two type specs
    // are compared exactly as written here, so an agent registered under any other spec stays
    // visible.
    if(!(getParent() == null) && (getParent() instanceof BSecondaryRemoteAuthentication))
    {
      //DON'T DISPLAY SIGNATURE AGENT IF DEVICE ADDED AS SECONDARY REMOTE AUTHENTICATION.
      agents = agents.filter(agent ->
      !BTypeSpec.make("electronicSignature:SecureDoubeFE").equals(agent.getAgentType().getTypeSpec()) &&
      !BTypeSpec.make("electronicSignature:SecuredNumericEditor").equals(agent.getAgentType().getTypeSpec()));
    }
    return agents;
  }

  // Runs on every start. Statically declared slots already carry their READONLY flags, so this
  // step only matters for dynamic slots present when the component starts.
  @Override
  public void started() throws Exception {
    // The base startup runs first, so the component is fully started before the slot flags are
    // changed.
    super.started();
    // Dynamic slots added to this component become read-only too
    Helper.setDynamicPropertiesReadOnly(this);
  }

  //endregion Override AgentList
}
