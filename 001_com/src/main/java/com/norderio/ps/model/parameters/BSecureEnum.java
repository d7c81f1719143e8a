/*
 * Defines a Niagara component that carries a fixed set of frozen slots built around an enum
 * control value, controlChoice. The other slots are strings, boolean flags, a timestamp, two ords,
 * an integer port and a facets slot. All state lives in the component's slot store and is reached
 * only through the typed getter and setter pairs. Those pairs pass no context, and none of them
 * validates a value or relates one slot to another. The class adds two hooks to BComponent:
 * started() passes the component to Helper after the base start, and getAgents() removes two
 * electronicSignature views when the parent is BSecondaryRemoteAuthentication.
 */
package com.norderio.ps.model.parameters;

import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.norderio.ps.model.Helper;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusEnum;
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
 * BSecureEnum Component
 */
@NiagaraType
@NiagaraProperty (
	name = "userName",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "reasonForChange",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "pointName",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "statusVal",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "oldValue",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "manager",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "password",
	type = "String",
	defaultValue = "",
	flags = 5
)
@NiagaraProperty (
	name = "newValue",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "isValidUser",
	type = "BBoolean",
	defaultValue = "BBoolean.make(\"false\")",
	flags = 1
)
@NiagaraProperty (
	name = "loginUserProxy",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "controlChoice",
	type = "BStatusEnum",
	defaultValue = "new BStatusEnum(BDynamicEnum.make(0))",	
	flags = 1
)
@NiagaraProperty(
		name = "isSecondaryRemote",
		type = "boolean",
		defaultValue = "false",
		flags = 1
	)
@NiagaraProperty(
		name = "isSecondaryApproved",
		type = "boolean",
		defaultValue = "false",
		flags = 1
	)
@NiagaraProperty(
		name = "processSecondary",
		type = "boolean",
		defaultValue = "false",
		flags = 1
	)
@NiagaraProperty(
		name = "secondaryAuthenticatorName",
		type = "String",
		defaultValue = "",
		flags = 1
	)
@NiagaraProperty (
	name = "actionName",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "componentHandle",
	type = "String",
	defaultValue = "",
	flags = 1
)
@NiagaraProperty (
	name = "requestTime",
	type = "BAbsTime",
	defaultValue = "BAbsTime.DEFAULT",
	flags = 1
)
@NiagaraProperty (
	name = "pointOrd",
	type = "BOrd",
	defaultValue = "BOrd.DEFAULT",
	flags = 1	
)
@NiagaraProperty (
	name = "isProxyCall",
	type = "BBoolean",
	defaultValue = "BBoolean.make(false)",
	flags = 1
)
@NiagaraProperty
(
	name = "pointOrdProxy",
	type = "BOrd",
	defaultValue = "BOrd.DEFAULT",
	flags = 1
)

@NiagaraProperty (
	name = "supPort",
	type = "BInteger",
	defaultValue = "BInteger.make(0)",
	flags = 1
)
@NiagaraProperty (
	name = "ip",
	type = "BString",
	defaultValue = "BString.make(\"\")",
	flags = 1
)
@NiagaraProperty(
		name = "canonicalName",
		type = "BString",
		defaultValue = "BString.make(\"\")",
		flags = 1
	)
@NiagaraProperty (
	
	name = "isPending",
	type = "BBoolean",
	defaultValue = "BBoolean.make(\"false\")",
	flags = 1
)
@NiagaraProperty (
	name = "rejectedComments",
	type = "String",
	flags = 1,
	defaultValue = ""
)
@NiagaraProperty (
	name = "secureSlotFacets",
	type = "BFacets",
	flags = 4,
	defaultValue = "BFacets.DEFAULT"
)
@NiagaraProperty (
	name = "primaryComments",
	type = "String",
	flags = 1,	
	defaultValue = ""
)
@NiagaraProperty (
	name = "secondaryComments",
	type = "String",
	flags = 1,
	defaultValue = ""
)
@NiagaraProperty (
	name = "primaryPassword",
	type = "String",
	flags = 5,
	defaultValue = ""
)
@NiagaraProperty (
	name = "secondaryPassword",
	type = "String",
	flags = 5,
	defaultValue = ""
)
@NiagaraProperty (
	name = "connected",
	type = "BBoolean",
	flags = 5,
	defaultValue = "BBoolean.TRUE"
)
public final class BSecureEnum
  extends BComponent
{

  // Each slot is registered with newProperty(flags, default, facets). Flag 1 is READONLY, which
  // blocks edits from the property sheet but not calls to the setter below, so code can still
  // change the value.
  public static final Property userName = newProperty(1, "", null);
  public String getUserName(){ return getString(userName); }
  // Setting through BComponent raises the component's normal change notification, so each setter
  // here can trigger changed callbacks and subscribers; passing null as the Context means no extra
  // context travels with the change.
  public void setUserName(String v){ setString(userName, v, null); }
  
  public static final Property reasonForChange = newProperty(1, "", null);
  public String getReasonForChange(){ return getString(reasonForChange); }
  public void setReasonForChange(String v){ setString(reasonForChange, v, null); }
  
  public static final Property pointName = newProperty(1, "", null);
  public String getPointName(){ return getString(pointName); }
  public void setPointName(String v){ setString(pointName, v, null); }
  
  public static final Property statusVal = newProperty(1, "", null);
  public String getStatusVal(){ return getString(statusVal); }
  public void setStatusVal(String v){ setString(statusVal, v, null); }
  
  public static final Property oldValue = newProperty(1, "", null);
  public String getOldValue(){ return getString(oldValue); }
  public void setOldValue(String v){ setString(oldValue, v, null); }
  
  public static final Property manager = newProperty(1, "", null);
  public String getManager(){ return getString(manager); }
  public void setManager(String v){ setString(manager, v, null); }
  
  // The getter and setter work exactly like the visible string slots above; the flag value only
  // changes how the slot is presented, not how it is stored or read.
  public static final Property password = newProperty(5, "", null);
  public String getPassword(){ return getString(password); }
  public void setPassword(String v){ setString(password, v, null); }
  
  public static final Property newValue = newProperty(1, "", null);
  public String getNewValue(){ return getString(newValue); }
  public void setNewValue(String v){ setString(newValue, v, null); }
  
  // The default is built by parsing the text "false" into a BBoolean and unboxing it, so the slot
  // is stored as a primitive boolean that starts at false.
  public static final Property isValidUser = newProperty(1, BBoolean.make("false").getBoolean(), null);
  public boolean getIsValidUser(){ return getBoolean(isValidUser); }
  public void setIsValidUser(boolean v){ setBoolean(isValidUser, v, null); }
  
  
  public static final Property loginUserProxy = newProperty(1, "", null);
  public String getLoginUserProxy() { return getString(loginUserProxy); }
  /**
   * Set the loginUserProxy property.
   */
  public void setLoginUserProxy(String v) { setString(loginUserProxy, v, null); }
  
  // Unlike the string slots, this one holds a BStatusEnum object. The default wraps a dynamic enum
  // with ordinal 0, and the getter casts the stored value back, so whatever is stored here must be
  // a BStatusEnum.
  public static final Property controlChoice = newProperty(1, new BStatusEnum(BDynamicEnum.make(0)), null);
  public BStatusEnum getControlChoice () { return (BStatusEnum)get(controlChoice); }
  public void setControlChoice (BStatusEnum v) { set(controlChoice, v, null); }
  
  /** Slot for the <code>isSecondaryRemote</code> property.
   * RemoteSecondaryAuthentication
   */
  public static final Property isSecondaryRemote = newProperty(1, false, null);
  
  /**
   * Get the <code>isSecondaryRemote</code> property.
   */
  public boolean getIsSecondaryRemote() { return getBoolean(isSecondaryRemote); }
  // This and the next three slots are plain values, three of them booleans defaulting to false.
  // Nothing in this class reads them or ties them together, so their meaning comes entirely from
  // the code that calls these setters.
  public void setIsSecondaryRemote(boolean v) { setBoolean(isSecondaryRemote, v, null); }
  
  /** Slot for the <code>isSecondaryApproved</code> property.
   * RemoteSecondaryAuthentication
   */
  public static final Property isSecondaryApproved = newProperty(1, false, null);
  
  /**
   * Get the <code>isSecondaryApproved</code> property.
   */
  public boolean getIsSecondaryApproved() { return getBoolean(isSecondaryApproved); }
  public void setIsSecondaryApproved(boolean v) { setBoolean(isSecondaryApproved, v, null); }
  
  /** Slot for the <code>processSecondary</code> property.
   * RemoteSecondaryAuthentication
   */
  public static final Property processSecondary = newProperty(1, false, null);
  
  /**
   * Get the <code>processSecondary</code> property.
   */
  public boolean getProcessSecondary() { return getBoolean(processSecondary); }
  public void setProcessSecondary(boolean v) { setBoolean(processSecondary, v, null); }
  
  /** Slot for the <code>secondaryAuthenticatorName</code> property.
   * RemoteSecondaryAuthentication
   */
  public static final Property secondaryAuthenticatorName = newProperty(1, "", null);
  
  /**
   * Get the <code>secondaryAuthenticatorName</code> property.
   */
  public String getSecondaryAuthenticatorName() { return getString(secondaryAuthenticatorName); }
  // An empty string is the starting value; the setter stores whatever text it is given without
  // checking it against anything.
  public void setSecondaryAuthenticatorName(String v) { setString(secondaryAuthenticatorName, v, null); }
  
  public static final Property actionName = newProperty(1, "", null);
  public String getActionName() { return getString(actionName); }
  /**
   * Set the actionName property.
   * @see #actionName
  */
  public void setActionName(String v) { setString(actionName, v, null); }
  
  
  public static final Property componentHandle = newProperty(1, "", null);
  public String getComponentHandle() { return getString(componentHandle); }
  /**
   * Set the componentHandle property.
   * @see #componentHandle
  */
  public void setComponentHandle(String v) { setString(componentHandle, v, null); }
  
  // Holds an absolute timestamp that starts at BAbsTime.DEFAULT until a caller stores another
  // time; the getter casts the stored value back to BAbsTime.
  public static final Property requestTime = newProperty(1, BAbsTime.DEFAULT, null);
  public BAbsTime getRequestTime() { return (BAbsTime)get(requestTime); }
  /**
   * Set the requestTime property.
   * @see #requestTime
  */
  public void setRequestTime(BAbsTime v) { set(requestTime, v, null); }
  
  // Stores an ord, a path that the framework can resolve to another object; it starts at
  // BOrd.DEFAULT, and the getter casts the stored value back to BOrd.
  public static final Property pointOrd = newProperty(1, BOrd.DEFAULT, null);
  public BOrd getPointOrd() { return (BOrd)get(pointOrd); }
  /**
   * Set the pointOrd property.
   * @see #pointOrd
  */
  public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
  
  // Built the same way as isValidUser: BBoolean.make(false) is unboxed, so the slot holds a
  // primitive boolean that starts at false.
  public static final Property isProxyCall = newProperty(1, BBoolean.make(false).getBoolean(), null);
  public boolean getIsProxyCall(){ return getBoolean(isProxyCall); }
  public void setIsProxyCall(boolean v){ setBoolean(isProxyCall, v, null); }
  
  // A second ord slot kept beside pointOrd; the two are stored independently, and nothing in this
  // class keeps them in step.
  public static final Property pointOrdProxy = newProperty(1, BOrd.DEFAULT, null);
  public BOrd getPointOrdProxy() { return (BOrd)get(pointOrdProxy); }
  /**
   * Set the pointOrdProxy property.
  */
  public void setPointOrdProxy(BOrd v) { set(pointOrdProxy, v, null); }
  
  // BInteger.make(0).getInt() yields the primitive 0, so this slot holds an int and is read with
  // getInt rather than as a BInteger object.
  public static final Property supPort = newProperty(1, BInteger.make(0).getInt(), null);
  public int getSupPort(){ return getInt(supPort); }
  public void setSupPort(int v){ setInt(supPort, v, null); }
  
  // The default is passed as a BString, while the accessors use getString and setString, so
  // callers exchange plain Java strings with this slot.
  public static final Property ip = newProperty(1, BString.make(""), null);
  public String getIp() { return getString(ip); }
  /**
   * Set the ip property.
  */
  public void setIp(String v) { setString(ip, v, null); }
  
  
  /** Slot for the <code>canonicalName</code> property.
   * RemoteSecondaryAuthentication
   */
  public static final Property canonicalName = newProperty(1, "", null);
  
  /**
   * Get the <code>canonicalName</code> property.
   */
  public String getCanonicalName() { return getString(canonicalName); }
  public void setCanonicalName(String v) { setString(canonicalName, v, null); }
  
  // Another primitive boolean slot that defaults to false through the same parse-and-unbox step as
  // isValidUser.
  public static final Property isPending = newProperty(1, BBoolean.make("false").getBoolean(), null);
  public boolean getIsPending() { return getBoolean(isPending); }
  /**
   * Set the isPending property.
  */
  public void setIsPending(boolean v) { setBoolean(isPending, v, null); }
  
  public static final Property rejectedComments = newProperty(1, "", null);
  public String getRejectedComments() { return getString(rejectedComments); }
  /**
   * Set the rejectedComments property.
   * @see #rejectedComments
   */
  public void setRejectedComments(String v) { setString(rejectedComments, v, null); }
  

  // Flag 4 is HIDDEN without READONLY, so this facets slot is kept out of normal views but stays
  // editable. It starts at BFacets.DEFAULT.
  public static final Property secureSlotFacets = newProperty(4, BFacets.DEFAULT, null);
  /**
   * Get the <code>secureSlotFacets</code> property.
   */
  public BFacets getSecureSlotFacets() { return (BFacets)get(secureSlotFacets); }
  public void setSecureSlotFacets(BFacets v) { set(secureSlotFacets, v, null); }
  
  public static final Property primaryComments = newProperty(1, "", null);
  public String getPrimaryComments() { return getString(primaryComments);}
  
  public void setPrimaryComments(String v) { setString(primaryComments, v, null); }
  
  public static final Property secondaryComments = newProperty(1, "", null);
  public String getSecondaryComments() { return getString(secondaryComments); }
  
  public void setSecondaryComments(String v) { setString(secondaryComments, v, null); }
  
  // Flag 5 is READONLY plus HIDDEN, so this slot, like the password slot above, is kept out of
  // normal property views.
  public static final Property primaryPassword = newProperty(5, "", null);
  public String getPrimaryPassword() { return getString(primaryPassword); }
  
  public void setPrimaryPassword(String v) { setString(primaryPassword, v, null); }
  
  public static final Property secondaryPassword = newProperty(5, "", null);
  public String getSecondaryPassword() { return getString(secondaryPassword); }
  
  public void setSecondaryPassword(String v) { setString(secondaryPassword, v, null); }
  
  // Unlike the other boolean slots, this one starts true, taken from BBoolean.TRUE, and it carries
  // flag 5 like the password slots.
  public static final Property connected = newProperty(5, BBoolean.TRUE.getBoolean(), null);
  public boolean getConnected() { return getBoolean(connected); }
  
  public void setConnected(boolean v){ setBoolean(connected, v, null); }
  
//////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  // Sys.loadType binds this class into the Niagara type system when the class loads. getType
  // returns the resulting instance, and through it the framework knows the type and the frozen
  // slots declared above.
  public static final Type TYPE = Sys.loadType(BSecureEnum.class);
//////////////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////////////
  
  public BSecureEnum(BStatusEnum choice){
    // Only controlChoice is taken from the argument; every other slot keeps its declared default.
    setControlChoice(choice);
    
  }
  
  // This constructor leaves every slot at its default, and the framework uses it when it creates
  // or decodes an instance of this type.
  public BSecureEnum(){
    
  }
  @Override
  public final AgentList getAgents(Context context) {
    // The method starts from the agents that the base class resolves for this component, so the
    // filter below can only remove entries and never adds any.
    AgentList agentLst = super.getAgents(context);
    //Removing the "Electronic signature" editor and "Electronic signature" Fox View
    //from a component under BSecondaryRemoteAuthentication as it is not needed there.
    //After removing the component will display only default viewers.
    if(this.getParent()!=null) {
    // The parent test alone decides whether filtering happens: an instance with no parent, or with
    // any other parent, keeps the full list from the base class.
    if (getParent() instanceof BSecondaryRemoteAuthentication) {
      // The predicate keeps an agent only when its type spec matches neither electronicSignature
      // spec. For example, a list of SecureEnumFE, SecuredEnumEditor and a property sheet comes
      // back as just the property sheet.
      return agentLst.filter(agentInfo -> 
          !(BTypeSpec.make("electronicSignature:SecureEnumFE").equals(agentInfo.getAgentType().getTypeSpec()) 
          || BTypeSpec.make("electronicSignature:SecuredEnumEditor").equals(agentInfo.getAgentType().getTypeSpec())));
    }
    }
    // This return is reached for unparented instances and for every parent other than
    // BSecondaryRemoteAuthentication, and it returns the base list unchanged.
    return agentLst;
  }
  
   @Override
   public void started() throws Exception {
     // The base start runs first, so the framework's own start work is finished before this
     // component is handed to Helper.
     super.started();
     // Helper receives this component every time started() runs, which comes after the base start
     // has completed.
     Helper.setDynamicPropertiesReadOnly(this);
   }

}
