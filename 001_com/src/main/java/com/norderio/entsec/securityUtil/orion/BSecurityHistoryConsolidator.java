/*
 * Consolidates history for the enterprise security module from one default local history, exposing
 * a BLocalHistoryQuery over that history as a property. The query is rebuilt on start when it has
 * no base, and whenever the record type or history id changes while running. Once the station has
 * started, a dynamic providerLink drives the enabled property from the security monitor
 * definition's hasSecuritySubordinate slot, and stopping removes that link. The component also
 * reports when it cannot operate and puts different views first accordingly.
 */
package com.norderio.entsec.securityUtil.orion;

import com.tridium.orion.BIOrionApp;
import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.orionTools.history.BOrionHistoryConsolidator;
import com.norderio.entsec.securityUtil.monitorSysDef.BMonitorSysDefSecurity;

import javax.baja.agent.AgentList;
import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BSecurityHistoryConsolidator
  extends BOrionHistoryConsolidator
{

  ////////////////////////////////////////////////////////////////
  // Property "consolidatorStatus"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>consolidatorStatus</code> property.
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#getConsolidatorStatus
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#setConsolidatorStatus
   */
  public static final Property consolidatorStatus = newProperty(7, BStatus.ok, null);

  /**
   * These accessors read and write the consolidatorStatus slot declared in this class instead of
   * the parent's; changed() forwards it under the parent's property.
   */
  @Override
  public BStatus getConsolidatorStatus() { return (BStatus)get(consolidatorStatus); }
  @Override
  public void setConsolidatorStatus(BStatus v) { set(consolidatorStatus, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "enabled"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>enabled</code> property.
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#getEnabled
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#setEnabled
   */
  public static final Property enabled = newProperty(1, false, null);

  /**
   * Same shadowing as consolidatorStatus: the value lives in this class's enabled slot, which
   * providerLink writes.
   */
  @Override
  public boolean getEnabled() { return this.getBoolean(enabled); }
  @Override
  public void setEnabled(boolean v) { this.setBoolean(enabled, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "consolidationDisabled"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>consolidationDisabled</code> property.
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#getConsolidationDisabled
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#setConsolidationDisabled
   */
  public static final Property consolidationDisabled = newProperty(1, false, null);

  /**
   * While running, a change re-registers history events, and a true value makes the component
   * unoperational.
   */
  public boolean getConsolidationDisabled() { return this.getBoolean(consolidationDisabled); }
  public void setConsolidationDisabled(boolean v) { this.setBoolean(consolidationDisabled, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "defaultLocalHistory"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>defaultLocalHistory</code> property.
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#getDefaultLocalHistory
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#setDefaultLocalHistory
   */
  public static final Property defaultLocalHistory = newProperty(0, BHistoryId.NULL, null);

  /**
   * Feeds the base ord of the query; it stays BHistoryId.NULL until set.
   */
  public BHistoryId getDefaultLocalHistory() { return (BHistoryId)get(defaultLocalHistory); }
  public void setDefaultLocalHistory(BHistoryId v) { set(defaultLocalHistory, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "query"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>query</code> property.
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#getQuery
   * @see com.norderio.entsec.securityUtil.orion.BSecurityHistoryConsolidator#setQuery
   */
  public static final Property query = newProperty(0, new BLocalHistoryQuery(), null);

  /**
   * The default is an empty BLocalHistoryQuery with no base, which descendantsStarted replaces.
   */
  public BLocalHistoryQuery getQuery() { return (BLocalHistoryQuery)get(query); }
  public void setQuery(BLocalHistoryQuery v) { set(query, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecurityHistoryConsolidator.class);

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////
  
  public BSecurityHistoryConsolidator() {}

  public BSecurityHistoryConsolidator(BHistoryId localHistory, BTypeSpec recType, boolean readonlyRecType)
  {
    super();
    // Record type is set before the history id; neither rebuilds the query here because changed()
    // returns early while the component is not running.
    setHistoryRecordType(recType);
    
    // make the record type read-only
    if (readonlyRecType)
      setFlags(historyRecordType, getFlags(historyRecordType)|1);

    setDefaultLocalHistory(localHistory);
  }
  
  public BSecurityHistoryConsolidator(BHistoryId localHistory, BTypeSpec recType, boolean readonlyRecType, boolean disableConsolidation)
  {
    // Builds as the three-argument constructor, then stores whether consolidation is disabled.
    this(localHistory, recType, readonlyRecType);
    setConsolidationDisabled(disableConsolidation);
  }
  
  ////////////////////////////////////////////////////////////////
  // Orion application validation
  ////////////////////////////////////////////////////////////////
  
  @Override
  public void validateOrionApp(BIOrionApp app)
  {
    updateRowType();//refresh row type
  }
  
  ////////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////////

  @Override
  public void stationStarted() throws Exception
  {
    super.stationStarted();
    // Components that start before the station is up link here; descendantsStarted covers those
    // started afterwards.
    linkToProvider();
  }
  
  @Override
  public void stopped() throws Exception
  {
    super.stopped();
    // Removing the dynamic link lets a later start add it again, since linkToProvider skips when
    // providerLink exists.
    unlinkFromProvider();
  }
  
  @Override
  public void descendantsStarted() throws Exception
  {
    super.descendantsStarted();
    
    // A query with no base, or with a NULL ord base, is the default placeholder, so it is rebuilt
    // from the current history id and record type.
    BObject obj = getQuery().get("base");
    if (obj == null || obj.equals(BOrd.NULL))
      setQuery(new BLocalHistoryQuery(this));
    
    // Links here only if the station is already up; otherwise stationStarted does it.
    if (Sys.isStationStarted())
      linkToProvider();
  }
  
  @Override
  public void changed(Property p, Context c)
  {
    // This class's enabled and consolidatorStatus slots are passed on as the parent's properties,
    // so the parent reacts to them as to its own.
    if (p == enabled)
      super.changed(BOrionHistoryConsolidator.enabled, c);
    else if (p == consolidatorStatus)
      super.changed(BOrionHistoryConsolidator.consolidatorStatus, c);
    else
      super.changed(p, c);
    
    // Changes made while not running, such as during construction or loading, stop here without
    // rebuilding the query.
    if (!isRunning())
      return;
    
    // A new query replaces the old one; a consolidationDisabled change updates the history event
    // registration with false.
    if ((p == historyRecordType) || (p == defaultLocalHistory))
      setQuery(new BLocalHistoryQuery(this));//updating anything about how we get records must reset the query
    else if (p == consolidationDisabled)
      updateHistoryEventRegistration(false);
  }

  @Override
  public boolean isUnoperational()
  {
    // Unoperational when consolidation is disabled, the component is not enabled, the row type is
    // not valid, or the platform is not a valid supervisor; any one of these is enough.
    return getConsolidationDisabled() || !getEnabled() || !validRowType() 
        || !BMonitorSysDefSecurity.isPlatformValidSupervisor();
  }
  
  public boolean isUiUnoperational()
  {
    // A sub report takes its state from its parent, which is cast to this class.
    if (isSubReport())
      return ((BSecurityHistoryConsolidator) getParent()).isUnoperational();
    else
      return isUnoperational();
  }
  
////////////////////////////////////////////////////////////////
// Virtual Slots
////////////////////////////////////////////////////////////////
  
  protected void linkToProvider()
  {
    // The existence check keeps calls from both descendantsStarted and stationStarted from adding
    // a second link; sub reports get no link.
    if (get("providerLink") != null || isSubReport())
      return;
    
    BMonitorSysDefSecurity provider = getMonitorSysDef();
    
    if( provider != null)
    {
      // Links from the provider's hasSecuritySubordinate slot into this component's enabled slot,
      // so enabled follows that value.
      linkTo("providerLink", provider, BMonitorSysDefSecurity.hasSecuritySubordinate, enabled);
    }
  }
  
  private void unlinkFromProvider()
  {
    Property p = getProperty("providerLink");
    
    if (p != null)
    {
      remove(p);
    }
  }
  
  private BMonitorSysDefSecurity getMonitorSysDef()
  {
    try
    {
      // Any exception, including a missing service, yields null, and no link is made.
      BEnterpriseSecurityService entsecService = (BEnterpriseSecurityService)Sys.getService(BEnterpriseSecurityService.TYPE);
      return entsecService.getMonitorSysDefSecurity();
    }
    catch(Exception e)
    {
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// UI
////////////////////////////////////////////////////////////////

  @Override
  public String getDisplayName(Slot slot, Context cx)
  {
    // The query slot is labelled with this component's own display name.
    if (slot == query)
      return getDisplayName(cx);
    
    return (super.getDisplayName(slot, cx));
  }  

  @Override 
  public AgentList getAgents(Context cx)
  {   
    AgentList list = super.getAgents(cx); //gets agents for this object
    lease();
    // Each toTop call moves its agent first, so when operational HxOrionHistoryView ends first and
    // OrionHistoryView second; otherwise the local history table view leads.
    if (isUiUnoperational())
      list.toTop("entsecHx:HxLocalHistoryTableView");
    else
    {
      list.toTop("entsec:OrionHistoryView");
      list.toTop("entsecHx:HxOrionHistoryView");
    }

    return list;
  }
  
}
