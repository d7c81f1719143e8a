package com.norderio.entsec.securityUtil.monitorSysDef;

import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.LicenseCounter;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Watches the station's system definition for the enterprise security of its subordinate
 * stations: hasSecuritySubordinate is true while one of them runs it.
 */
public class BMonitorSysDefSecurity
  extends BComponent
{
  public static final Property hasSecuritySubordinate = newProperty(Flags.READONLY | Flags.TRANSIENT, false, null);
  public boolean getHasSecuritySubordinate() { return getBoolean(hasSecuritySubordinate); }
  public void setHasSecuritySubordinate(boolean v) { setBoolean(hasSecuritySubordinate, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMonitorSysDefSecurity.class);

  /**
   * True on a supervisor workstation whose enterprise security is licensed; the licence manager
   * decides, and a refusal gives false.
   */
  public static boolean isPlatformValidSupervisor()
  {
    if (!BEnterpriseSecurityService.isWorkstation()) return false;
    try
    {
      LicenseCounter.getEntsecLicenseFeature().check();
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }
}
