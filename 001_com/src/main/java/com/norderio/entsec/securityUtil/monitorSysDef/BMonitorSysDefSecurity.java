/*
 * Polls the system definition for subordinate stations that list the enterprise security service,
 * and keeps the answer in a transient, read-only property. atSteadyState runs the first check, and
 * each check schedules the hidden update action ten seconds later. stopped cancels the pending
 * ticket, so at most one ticket is pending at a time. isPlatformValidSupervisor is a separate
 * static check of workstation and licence.
 */
package com.norderio.entsec.securityUtil.monitorSysDef;

import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.LicenseCounter;
import com.tridium.nd.BNiagaraNetwork;

import javax.baja.nd.BINiagaraStation;
import javax.baja.nd.SysDefSession;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Watches the station's system definition for the enterprise security of its subordinate
 * stations: hasSecuritySubordinate is true while one of them runs it. It looks again every
 * ten seconds from the station's steady state.
 */
public class BMonitorSysDefSecurity
  extends BComponent
{
  /**
   * Transient, so it is not saved. After a restart it reads false until the first check runs.
   */
  public static final Property hasSecuritySubordinate = newProperty(Flags.READONLY | Flags.TRANSIENT, false, null);
  public boolean getHasSecuritySubordinate() { return getBoolean(hasSecuritySubordinate); }
  public void setHasSecuritySubordinate(boolean v) { setBoolean(hasSecuritySubordinate, v, null); }

  public static final Action update = newAction(Flags.HIDDEN);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMonitorSysDefSecurity.class);

  public void atSteadyState() { doUpdate(); }

  public void stopped()
  {
    if (ticket != null) ticket.cancel();
  }

  public void doUpdate()
  {
    setHasSecuritySubordinate(hasSecuritySubordinateNow());
    // Cancelling first keeps a single pending ticket even when update is also invoked by hand.
    // Once the component is stopped, nothing more is scheduled.
    if (ticket != null) ticket.cancel();
    if (isRunning()) ticket = Clock.schedule(this, BRelTime.makeSeconds(10), update, null);
  }

  /** True where a subordinate of the system definition has the enterprise security service. */
  private static boolean hasSecuritySubordinateNow()
  {
    BComponent[] networks = Sys.getServices(BNiagaraNetwork.TYPE);
    // Without a network service there is no system definition to ask, so the answer is false.
    if (networks.length == 0) return false;
    // Only the first network is asked. The finally block closes the session even when a lookup
    // throws.
    SysDefSession sysDef = ((BNiagaraNetwork)networks[0]).createSysDefSession(null);
    try
    {
      BINiagaraStation[] subs = sysDef.getSubordinates(sysDef.getLocalStation());
      for (int i = 0; i < subs.length; i++)
        if (sysDef.getServices(subs[i]).contains(BEnterpriseSecurityService.TYPE.getTypeSpec())) return true;
      return false;
    }
    finally
    {
      sysDef.close();
    }
  }

  /**
   * True on a supervisor workstation whose enterprise security is licensed; the licence manager
   * decides, and a refusal gives false.
   */
  public static boolean isPlatformValidSupervisor()
  {
    if (!BEnterpriseSecurityService.isWorkstation()) return false;
    try
    {
      // Any exception from check, whatever its cause, gives false.
      LicenseCounter.getEntsecLicenseFeature().check();
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private Clock.Ticket ticket;
}
