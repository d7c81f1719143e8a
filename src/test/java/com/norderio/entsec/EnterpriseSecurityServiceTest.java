/*
 * Runs one station for both tests and checks what the enterprise security service does at start.
 * Unlicensed services are hidden in the Services folder, and the access control service is faulted
 * with an Unlicensed cause. Branding points the web service's logo and favicon at the entsec
 * module. After a BIEntsecApp service is added, the branding manager must list that app's nav and
 * permissions files after the module's own defaults.
 */
package com.norderio.entsec;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.app.BIEntsecApp;
import com.norderio.example.TestStation;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BWebService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A2, A3: the licence checks and the branding of the enterprise security service at start. */
class EnterpriseSecurityServiceTest
{
  @BeforeAll static void start() throws Exception { TestStation.start(); }
  @AfterAll static void stop() { Sys.stopStation(); }

  @Test void unlicensedServicesAreHiddenAndFaulted()
  {
    BComponent services = (BComponent)Sys.getStation().get("Services");
    BAccessControlService access = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    // Hidden is a flag on the service's slot in Services, so it is read on the parent with the
    // service's property.
    assertTrue(Flags.isHidden(services, access.getPropertyInParent()));
    assertTrue(Flags.isHidden(services, Sys.getService(BEnterpriseSecurityService.TYPE).getPropertyInParent()));
    assertTrue(access.getFaultCause().startsWith("Unlicensed: "), access.getFaultCause());
  }

  @Test void brandingSetsTheWebServiceAndListsTheAppsFiles()
  {
    BComponent web = Sys.getService(BWebService.TYPE);
    assertEquals(BOrd.make("module://entsec/rc/brand/logo.png"), web.get("logo"));
    assertEquals(BOrd.make("module://entsec/rc/brand/favicon.ico"), web.get("favicon"));
    BrandingManager branding = ((BEnterpriseSecurityService)Sys.getService(BEnterpriseSecurityService.TYPE)).getBrandingManager();
    ((BComponent)Sys.getStation().get("Services")).add("App", new BApp());
    assertEquals(BOrdList.make("module://entsec/rc/entsecController.enav,module://app/rc/app.enav"), branding.getEntsecNavOrdList());
    assertEquals(BOrdList.make("module://entsec/rc/defaultUserPermissions.xml,module://app/rc/permissions.xml"), branding.getDefaultUserPermissionsOrdList());
  }

  /** An application service of the product that brings its own nav and permissions files. */
  public static class BApp extends BAbstractService implements BIEntsecApp
  {
    public BOrd getAdditionalUserPermissionsFileOrd() { return BOrd.make("module://app/rc/permissions.xml"); }
    public BOrd getAdditionalEntsecNavFileOrd() { return BOrd.make("module://app/rc/app.enav"); }
    /**
     * TYPE is loaded from the class and returned by getType, as for every B-component in this
     * code.
     */
    public static final Type TYPE = Sys.loadType(BApp.class);
    public Type getType() { return TYPE; }
  }
}
