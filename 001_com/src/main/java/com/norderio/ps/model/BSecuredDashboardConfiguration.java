/*
 * A station component whose start decides the e-signature licence state and publishes the
 * component as the running configuration through a static instance field. Static getters let
 * points read that state, the customer name, the station address and the port without holding a
 * reference. registerPoint counts distinct secured points against the licensed limit under the
 * lock of the registered set. started must run before points register: until then
 * isStationLicensed is false and every registration is refused. stopped clears the instance and
 * both flags.
 */
package com.norderio.ps.model;

import com.quarero.email.BEmailConfiguration;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BSecondaryRemoteAuthentication;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.Feature;
import javax.baja.license.LicenseException;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The electronic-signature configuration of the station: the customer with its zones, the reason
 * sets, the e-mail configuration and the queue of remote requests hang under it. It keeps the
 * station's licence state, decided once at start by the licence manager (feature
 * tridium:eSignature and its point count), and registers the secured points against it.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(name = "ipAddress", type = "String", defaultValue = ""),
  @NiagaraProperty(name = "foxsPort", type = "String", defaultValue = ""),
  @NiagaraProperty(name = "emailConfiguration", type = "BEmailConfiguration", defaultValue = "new BEmailConfiguration()"),
  @NiagaraProperty(name = "remoteAuthentication", type = "BSecondaryRemoteAuthentication", defaultValue = "new BSecondaryRemoteAuthentication()")
})
public class BSecuredDashboardConfiguration extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /** Slot for the {@code ipAddress} property: the address of this station that the points show. */
  public static final Property ipAddress = newProperty(0, "", null);
  // These instance getters are named apart from the static getIpAddress and getFoxsPort, which
  // read the same properties through the running instance.
  public String getIpAddressOfStation() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  /** Slot for the {@code foxsPort} property: the secure fox port of this station. */
  public static final Property foxsPort = newProperty(0, "", null);
  public String getFoxsPortOfStation() { return getString(foxsPort); }
  public void setFoxsPort(String v) { setString(foxsPort, v, null); }

  /** Slot for the {@code emailConfiguration} property. */
  public static final Property emailConfiguration = newProperty(0, new BEmailConfiguration(), null);
  public BEmailConfiguration getEmailConfiguration() { return (BEmailConfiguration)get(emailConfiguration); }

  /** Slot for the {@code remoteAuthentication} property. */
  public static final Property remoteAuthentication = newProperty(0, new BSecondaryRemoteAuthentication(), null);
  public BSecondaryRemoteAuthentication getRemoteAuthentication() { return (BSecondaryRemoteAuthentication)get(remoteAuthentication); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecuredDashboardConfiguration.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Asks the licence manager for the e-signature feature and its point limit. A refused feature
   * leaves the station unlicensed; either way the check is then done.
   */
  @Override
  public void started() throws Exception
  {
    super.started();
    // The instance is published before the licence check, so getInstance already answers while
    // isLicenseCheckDone is still false.
    instance = this;
    synchronized (registered)
    {
      // A restart clears the registered points, so each point registers again against the freshly
      // read limit.
      registered.clear();
      try
      {
        Sys.getLicenseManager().checkFeature("tridium", "eSignature");
        Feature feature = Sys.getLicenseManager().getFeature("tridium", "eSignature");
        String limit = feature.get("point.limit");
        // A missing point.limit entry means no limit. A limit of "50" lets 50 distinct points
        // register, and the 51st gets 3. A non-numeric limit throws NumberFormatException, which
        // is caught below as unlicensed.
        pointLimit = limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit);
        isStationLicensed = true;
      }
      catch (LicenseException | NumberFormatException e)
      {
        isStationLicensed = false;
        log.log(Level.SEVERE, "The electronic signature is not licensed on this station: " + e.getMessage());
      }
      // Set on both branches, so callers can tell a refused licence from a check that has not run
      // yet.
      isLicenseCheckDone = true;
    }
  }

  @Override
  public void stopped() throws Exception
  {
    // Only the stopping instance clears the static reference, so stopping an older copy does not
    // unpublish a newer one.
    if (instance == this) instance = null;
    isLicenseCheckDone = false;
    isStationLicensed = false;
    super.stopped();
  }

  public static boolean getIsLicenseCheckDone() { return isLicenseCheckDone; }

  public static boolean getIsStationLicensed() { return isStationLicensed; }

  /**
   * Registers a secured point: 2 when the station is not licensed, 3 when the licensed point count
   * is exceeded, 1 when the point is registered.
   */
  public static int registerPoint(SecurePoint point)
  {
    synchronized (registered)
    {
      if (!isStationLicensed) return 2;
      // A point that is already registered is accepted again without being counted, so
      // re-registering at the limit still returns 1.
      if (!registered.contains(point) && registered.size() >= pointLimit) return 3;
      registered.add(point);
      return 1;
    }
  }

  /** The name of the customer of the running configuration, or "" when there is none. */
  public static String getCustomerName(BComponent point)
  {
    BSecuredDashboardConfiguration config = instance;
    if (config == null) return "";
    BCustomer[] customers = config.getChildren(BCustomer.class);
    // Only the first BCustomer child counts.
    return customers.length == 0 ? "" : customers[0].getCustomerName();
  }

  public static String getIpAddress() { return instance == null ? "" : instance.getIpAddressOfStation(); }

  public static String getFoxsPort() { return instance == null ? "" : instance.getFoxsPortOfStation(); }

  /** The running configuration, or null. */
  static BSecuredDashboardConfiguration getInstance() { return instance; }

  // volatile makes the instance and the two flags visible to point threads without the lock.
  // pointLimit and registered are touched only inside synchronized(registered).
  private static volatile BSecuredDashboardConfiguration instance;
  private static volatile boolean isLicenseCheckDone;
  private static volatile boolean isStationLicensed;
  private static int pointLimit;
  private static final Set<SecurePoint> registered = new HashSet<>();

  protected static final Logger log = Logger.getLogger("electronicSignature:SecuredDashboardConfiguration");
}
