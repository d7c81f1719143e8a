/*
 * Declares a Niagara component type whose state lives entirely in framework-managed property
 * slots. These are a double value, a nested BNumericOverride, and a set of string, boolean,
 * integer, time, ord and facet slots that callers read and write through getter and setter pairs.
 * The @NiagaraProperties annotation lists each slot a second time, so its type, default and flag
 * value have to stay in step with the matching newProperty call below. When the component sits
 * under a BSecondaryRemoteAuthentication parent, getAgents drops two editor agent types from the
 * list the base class offers. On start, the base start routine runs first and the component is
 * then passed to Helper.setDynamicPropertiesReadOnly.
 */
package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.control.util.BNumericOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Marks the class for the Niagara type system; the static TYPE field below is the runtime handle
 * that getType hands back.
 */
@NiagaraType
@NiagaraProperties({
  // Each entry here mirrors one static Property field below with the same name, default and flag
  // integer, so editing only one side leaves the annotation and the real slot disagreeing.
  @NiagaraProperty(
    name = "value",
    type = "BDouble",
    defaultValue = "BDouble.make(\"0\")",
    flags = 1
  ),
  @NiagaraProperty(
    name = "oldValue",
    type = "String",
    defaultValue = "",
    flags = 1
  ),
  @NiagaraProperty(
    name = "userName",
    type = "String",
      flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "pointName",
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
    name = "statusValue",
    type = "String",
    defaultValue = "",
    flags = 1
  ),
  @NiagaraProperty(
    name = "reasonForChange",
    type = "String",
      flags = 1,
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "manager",
    type = "String",
    defaultValue = "",
    flags = 1
  ),
  @NiagaraProperty(
          name = "override",
          type = "BNumericOverride",
          defaultValue = "new BNumericOverride()",
          flags = 1
  ),
  @NiagaraProperty(
    name = "isValidUser",
    type = "BBoolean",
    defaultValue = "BBoolean.make(\"false\")",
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
    type = "boolean",
    defaultValue = "false",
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
    defaultValue = "BString.make(\"\")",
    flags = 1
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
    ),
    @NiagaraProperty(
            name = "rejectedComments",
            type = "String",
            flags = 1,
            defaultValue = ""
    ),
    @NiagaraProperty(
      name = "secureSlotFacets",
      type = "BFacets",
      flags = 4,
      defaultValue = "BFacets.DEFAULT"
    ),
    @NiagaraProperty(
            name = "primaryComments",
            type = "String",
            flags = 1,
            defaultValue = ""
    ),
    @NiagaraProperty(
            name = "secondaryComments",
            type = "String",
            flags = 1,
            defaultValue = ""
    ),
    @NiagaraProperty(
            name = "primaryPassword",
            type = "String",
            flags = 5,
            defaultValue = ""
    ),
    @NiagaraProperty(
            name = "secondaryPassword",
            type = "String",
            flags = 5,
            defaultValue = ""
    ),
    @NiagaraProperty(
            name = "connected",
            type = "BBoolean",
            flags = 5,
            defaultValue = "BBoolean.TRUE"
    )
})
public final class BSecureNumericOverride extends BComponent
{
  // The default is built from the string "0" through BDouble and unwrapped to a primitive, so the
  // slot starts at 0.0; this is the slot the double-argument constructor fills.
  public static final Property value = newProperty(1, BDouble.make("0").getDouble(), null);
  public double getValue() { return getDouble(value); }
  // Like every setter in this class, the write passes a null Context, so no caller context travels
  // with the change.
  public void setValue(double v) { setDouble(value, v, null); }

//////////
  ///oldVal///
////////////
  public static final Property oldValue = newProperty(1, "", null);
  // oldValue is a String slot while value is a double, so moving a number between the two needs an
  // explicit conversion by the caller.
  public String getOldValue() { return getString(oldValue); }
  public void setOldValue(String v) { setString(oldValue, v, null); }
  //type = "String", defaultValue = ""

////////////
///UserName///
//////////
  public static final Property userName = newProperty(1, "", null);
  // The plain string slots all start empty and are read back with getString; nothing in this class
  // checks, trims or limits what is stored.
  public String getUserName() { return getString(userName); }
  public void setUserName(String v) { setString(userName, v, null); }
  //type = "String", defaultValue = ""

//////////
///pointName///
////////////
  public static final Property pointName = newProperty(1, "", null);
  public String getPointName() { return getString(pointName); }
  public void setPointName(String v) { setString(pointName, v, null); }
  //type = "String", defaultValue = ""

  /////////
///loginUserProxy///
  ////////// /////////

  public static final Property loginUserProxy = newProperty(1, "", null);
  // Starts empty like the other string slots; its content is whatever the last setter call wrote.
  public String getLoginUserProxy() { return getString(loginUserProxy); }
  public void setLoginUserProxy(String v) { setString(loginUserProxy, v, null); }
  //type = "String", defaultValue = ""
///////////
///statusValue///
////////
  public static final Property statusValue = newProperty(1, "", null);
  // A free-form string; no allowed set of values is attached to it here.
  public String getStatusValue() { return getString(statusValue); }
  public void setStatusValue(String v) { setString(statusValue, v, null); }
  //type = "String", defaultValue = ""
/////////
///reasonForChange///
/////////
  public static final Property reasonForChange = newProperty(1, "", null);
  // Starts empty; an empty string and an unset slot look the same to callers.
  public String getReasonForChange() { return getString(reasonForChange); }
  public void setReasonForChange(String v) { setString(reasonForChange, v, null); }
  //type = "String", defaultValue = ""
//////////
///manager///
///////////
  public static final Property manager = newProperty(1, "", null);
  // Another empty-by-default string slot, written and read without conversion.
  public String getManager() { return getString(manager); }
  public void setManager(String v) { setString(manager, v, null); }
  //type = "String", defaultValue = ""
/////////
///override///
//////////
  public static final Property override = newProperty(1, new BNumericOverride(), null);
  // The slot holds a nested component, so the getter casts the generic stored value back to
  // BNumericOverride.
  public BNumericOverride getOverride() { return (BNumericOverride)get(override); }
  public void setOverride(BNumericOverride v) { set(override, v, null); }
//////////
///isValidUser///
/////////
  public static final Property isValidUser = newProperty(1, BBoolean.make("false").getBoolean(), null);
  // The default is parsed from "false" through BBoolean and unwrapped, so the slot starts false.
  public boolean getIsValidUser() { return getBoolean(isValidUser); }
  public void setIsValidUser(boolean v) { setBoolean(isValidUser, v, null); }
///////////
///isSecondraryRemote///
///////////
  public static final Property isSecondaryRemote = newProperty(1, false, null);
  // isSecondaryRemote, isSecondaryApproved and processSecondary are primitive boolean slots that
  // all start false.
  public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }
  public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }
///////////
///isSecondraryApproved///
///////////
  public static final Property isSecondaryApproved = newProperty(1, false, null);
  // Independent of isSecondaryRemote; this class never sets one from the other.
  public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }
  public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }
//////////
///processSecondary///
////////////
  public static final Property processSecondary = newProperty(1, false, null);
  // Starts false; nothing in this class reads it.
  public boolean getProcessSecondary() { return getBoolean(processSecondary); }
  public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }
////////////
///secondaryAuthenticatorName///
//////////
  public static final Property secondaryAuthenticatorName = newProperty(1, "", null);
  // Starts empty; stored and returned as plain text.
  public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }
  public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }
  //type = "String", defaultValue = ""
/////////
///actionName///
//////////
  public static final Property actionName = newProperty(1, "", null);
  // Starts empty; no lookup of an action by this name happens in this class.
  public String getActionName() { return getString(actionName); }
  public void setActionName(String v) { setString(actionName, v, null); }
  //type = "String", defaultValue = ""
////////
///componentHandle///
////////
  public static final Property componentHandle = newProperty(1, "", null);
  // Held as a String, not resolved to a component here.
  public String getComponentHandle() { return getString(componentHandle); }
  public void setComponentHandle(String v) { setString(componentHandle, v, null); }
  //type = "String", defaultValue = ""
/////////
///requestTime///
////////////
  public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);
  // Starts at BAbsTime.DEFAULT; the getter casts the stored value back to BAbsTime.
  public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }
  public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }
  //type = "BAbsTime", defaultValue = "BAbsTime.DEFAULT"

/////////
  ///pointOrd///
////////////
  public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);
  // pointOrd and pointOrdProxy are separate BOrd slots, both starting at BOrd.DEFAULT; this class
  // never resolves either ord.
  public BOrd getPointOrd() { return (BOrd)get(pointOrd); }
  public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
  //type = "BOrd", defaultValue = "BOrd.DEFAULT"
  ///////////////isFromProxy//////////

  public static final Property isProxyCall = newProperty(1, BBoolean.make(false).getBoolean(), null);
  // Starts false, unwrapped from BBoolean.make(false).
  public boolean getIsProxyCall() { return getBoolean(isProxyCall); }
  public void setIsProxyCall(boolean v) { setBoolean(isProxyCall, v, null); }

  ///////pointord for proxy call////////////
  public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);
  // Kept apart from pointOrd, so setting one leaves the other unchanged.
  public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }
  public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }

  ///////////
  ///supPort///
////////////
  public static final Property supPort = newProperty(1, BInteger.make(0).getInt(), null);
  // An int slot starting at 0; no range check is applied, so any int, negative values included, is
  // accepted.
  public int getSupPort() { return getInt(supPort); }
  public void setSupPort(int v) { setInt(supPort, v, null); }
//////////
///ip///
/////////
  public static final Property ip = newProperty(1, BString.make(""), null);
  // The annotation and default use BString, but the accessors go through getString and setString,
  // so callers see a plain Java String.
  public String getIp() { return getString(ip); }
  public void setIp(String v) { setString(ip, v, null); }

  // Declared as BString in the annotation but defined here with a plain "" default; either way it
  // reads back as a String.
  public static final Property canonicalName = newProperty(1, "", null);
  public String getCanonicalName() { return getString(canonicalName); }
  public void setCanonicalName(String v) { setString(canonicalName, v, null); }

///////////
///isPending///
///////////
public static final Property isPending = newProperty(1, BBoolean.make("false").getBoolean(), null);
// Starts false; the default is parsed from the string "false".
public boolean getIsPending() { return getBoolean(isPending); }
public void setIsPending(boolean v) { setBoolean(isPending, v, null); }

  ///////////
  ///rejectedComments///
  ///////////
  public static final Property rejectedComments = newProperty(1, "", null);
  // Starts empty; written and read like the other comment strings.
  public String getRejectedComments() { return getString(rejectedComments); }
  public void setRejectedComments(String v) { setString(rejectedComments, v, null); }

///////////
///secureSlotFacets///
//////////
  public static final Property secureSlotFacets = newProperty(4, BFacets.DEFAULT, null);
  // The only slot created with flag value 4; it starts as BFacets.DEFAULT and the getter casts
  // back to BFacets.
  public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }
  public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }

  ///////////
  ///primaryComments///
  ///////////
  public static final Property primaryComments = newProperty(1, "", null);
  // primaryComments and secondaryComments are separate empty-by-default strings, so writing one
  // never clears the other.
  public String getPrimaryComments() { return getString(primaryComments); }
  public void setPrimaryComments(String v) { setString(primaryComments, v, null); }
  ///////////
  ///secondaryComments///
  ///////////
  public static final Property secondaryComments = newProperty(1, "", null);
  public String getSecondaryComments() { return getString(secondaryComments); }
  public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }
  ///////////
  ///primaryPassword///
  ///////////
  public static final Property primaryPassword = newProperty(5, "", null);
  // primaryPassword, secondaryPassword and connected share flag value 5, unlike the other slots;
  // the passwords are plain String slots returned exactly as stored.
  public String getPrimaryPassword() { return getString(primaryPassword); }
  public void setPrimaryPassword(String v) { setString(primaryPassword, v, null); }
  ///////////
  ///secondaryPassword///
  ///////////
  public static final Property secondaryPassword = newProperty(5, "", null);
  // Same flag value and accessors as primaryPassword, kept in its own slot.
  public String getSecondaryPassword() { return getString(secondaryPassword); }
  public void setSecondaryPassword(String v) { setString(secondaryPassword, v, null); }
  ///////////
  ///connected///
  ///////////
  public static final Property connected = newProperty(5, BBoolean.TRUE.getBoolean(), null);
  // The one boolean slot that starts true, taken from BBoolean.TRUE.
  public boolean getConnected() { return getBoolean(connected); }
  public void setConnected(boolean v) { setBoolean(connected, v, null); }

  // Returning the static TYPE ties every instance to the single type object loaded for this class.
  public Type getType() { return TYPE; }
  // Loaded once when the class initializes, after the static Property fields above have been
  // created.
  public static final Type TYPE = Sys.loadType(BSecureNumericOverride.class);

  // Only value is set; every other slot keeps its declared default, so new
  // BSecureNumericOverride(12.5) gives value 12.5, connected true and empty string slots.
  public BSecureNumericOverride(double value) {
    setValue(value);
  }

  // Leaves every slot at its default, value 0.0 included; the framework creates components
  // reflectively through this public no-argument form.
  public BSecureNumericOverride(){}

  // Under a secondary remote authentication, hide the secure numeric override editors
  public final AgentList getAgents(Context cx) {
    // Starts from the agents the base class offers for this context; the filter below only removes
    // entries and never adds any.
    AgentList list = super.getAgents(cx);

    // The two editor type specs are removed only when the direct parent is a
    // BSecondaryRemoteAuthentication; an agent survives when its type spec equals neither of them.
    // With no parent or a parent of any other type, the base list comes back unchanged.
    if (this.getParent() != null && this.getParent() instanceof BSecondaryRemoteAuthentication)
      return list.filter(x -> !x.getAgentType().getTypeSpec().equals(
              BTypeSpec.make("electronicSignature:SecureNumericOverrideFE")) &&
              !x.getAgentType().getTypeSpec().equals(
                      BTypeSpec.make("electronicSignature:SecuredNumericOverrideEditor")));
    else
      return list;
  }

  // Runs each time the framework starts this component.
  public void started() throws Exception {
    // The base start routine completes before Helper is handed the component.
    super.started();
    // Because this sits in started, the helper call repeats on every restart of the component.
    Helper.setDynamicPropertiesReadOnly(this);
  }
}
