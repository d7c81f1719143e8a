/*
 * Applies branding when the manager is built and then serves the branded resource locations to the
 * rest of the module. The constructor picks workstation or controller defaults for the guided tour
 * and navigation file, reads brand properties that can override them, and updates the web
 * service's "logo" and "favicon" slots to match. The getters return what the constructor stored.
 * The two list getters also append extra files supplied by every running service of the
 * BIEntsecApp type. Any failure during construction is only logged, so fields keep whatever values
 * were assigned before the failure.
 */
package com.norderio.entsec;

import com.tridium.platform.license.BrandProps;
import com.norderio.entsec.app.BIEntsecApp;
import com.norderio.guidedTour.GuidedTour;

import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.nre.util.Array;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.web.BWebService;

public class BrandingManager
{
  /**
   * The order matters here: workstation or controller defaults are set first so that the brand
   * properties read afterwards can replace them.
   */
  public BrandingManager(BEnterpriseSecurityService service)
  {
    try
    {
      boolean loginSet = false;
      boolean favSet = false;
      this.service = service;

      BWebService webService = (BWebService)Sys.getService(BWebService.TYPE);

      if (BEnterpriseSecurityService.isWorkstation())
      {
        guidedTourXml = BOrd.make("module://entsec/rc/SysGuidedTour.xml");
        entsecNavOrdList = BOrdList.make("module://entsec/rc/entsecServer.enav");
      }
      else
      {
        guidedTourXml = BOrd.make("module://entsec/rc/JaceGuidedTour.xml");
        entsecNavOrdList = BOrdList.make("module://entsec/rc/entsecController.enav");
      }

      // The current slot values are read before any change, because each later step compares
      // against them to choose between add, set and doing nothing.
      BValue oldLogo = webService.get("logo");
      BValue oldFavIcon = webService.get("favicon");

      brandModuleName = BrandProps.getLocalInstance().get("entsec.brand.module", "entsecHx");
      String logInLogo = BrandProps.getLocalInstance().get("entsec.login.logo", null);
      String favIcon = BrandProps.getLocalInstance().get("entsec.favicon", null);
      String sHelpModule = BrandProps.getLocalInstance().get("entsec.helpModule", null);
      String sGuidedSetup = BrandProps.getLocalInstance().get("entsec.guidedSetup.xml", null);
      String sDefaultUserPermissions = BrandProps.getLocalInstance().get("entsec.defaultUserPermissions.xml", null);
      String sEntsecNav = BrandProps.getLocalInstance().get("entsec.enav", null);

      if (sHelpModule != null && sHelpModule.length() > 0)
      {
        helpModule = BOrd.make(sHelpModule);
      }

      if ((logInLogo != null && logInLogo.length() > 0) || !brandModuleName.equals("entsecHx"))
      {
        loginSet = true;
        BOrd logo = null;
        if (logInLogo != null && logInLogo.length() > 0)
        {
          logo = BOrd.make(logInLogo);
        }
        else
        {
          logo = BOrd.make("module://" + brandModuleName + "/rc/header/logo.png");
        }

        // The slot is replaced only when it already holds a different BOrd and is added only when
        // missing; a slot holding some non-BOrd value is left untouched.
        if (oldLogo != null && !oldLogo.equals(logo) && oldLogo.getType().is(BOrd.TYPE))
        {
          webService.set("logo", logo);
        }
        else if (oldLogo == null)
        {
          webService.add("logo", logo);
        }
      }
      if (favIcon != null && favIcon.length() > 0)
      {
        favSet = true;
        BOrd logo = BOrd.make(favIcon);
        if (oldFavIcon != null && !oldFavIcon.equals(logo) && oldFavIcon.getType().is(BOrd.TYPE))
        {
          webService.set("favicon", logo);
        }
        else if (oldFavIcon == null)
        {
          webService.add("favicon", logo);
        }
      }

      if (sGuidedSetup != null && sGuidedSetup.length() > 0)
      {
        guidedTourXml = BOrd.make(sGuidedSetup);
      }

      if (sDefaultUserPermissions != null && sDefaultUserPermissions.length() > 0)
      {
        defaultUserPermissionsXml = BOrd.make(sDefaultUserPermissions);
      }

      if (sEntsecNav != null && sEntsecNav.length() > 0)
      {
        entsecNavOrdList = BOrdList.make(sEntsecNav);
      }

      // With no branded logo, the slot is reset to the built-in default image so that a logo from
      // an earlier branding does not remain.
      if (!loginSet)
      {
        BOrd logo = BOrd.make("module://entsec/rc/TridiumLogo.png");
        if (oldLogo == null)
        {
          webService.add("logo", logo);
        }
        else if (!logo.equals(oldLogo))
        {
          webService.set("logo", logo);
        }
      }
      // Without a branded favicon, any existing favicon slot is removed rather than reset to a
      // default.
      if ((!favSet) && (oldFavIcon != null))
      {
        webService.remove("favicon");
      }
    }
    catch (Exception e)
    {
      // Nothing is rethrown, so a failure before the workstation check leaves guidedTourXml and
      // entsecNavOrdList null.
      BEnterpriseSecurityService.LOG.log(Level.SEVERE, "Branding failed:", e);
    }
  }


  public String getBrandModule()
  {
    return brandModuleName;
  }

  public BOrd getHelpModule()
  {
    return helpModule;
  }

  public BOrd getGuidedTourXml()
  {
    return guidedTourXml;
  }

  /**
   * Builds the list as the default permissions file first, followed by each app service's extra
   * file in the order the services are returned; apps returning null are skipped.
   */
  public BOrdList getDefaultUserPermissionsOrdList()
  {
    try
    {
      BComponent[] entsecApps = (BComponent[])Sys.getServices(BIEntsecApp.TYPE);
  
      Array ords = new Array(BOrd.class);
  
      ords.add(defaultUserPermissionsXml);
  
      for (int i = 0; i < entsecApps.length; i++)
      {
        BIEntsecApp entsecApp = (BIEntsecApp)entsecApps[i];
        BOrd ord = entsecApp.getAdditionalUserPermissionsFileOrd();
        if (ord != null)
        {
          ords.add(ord);
        }
      }
  
      return BOrdList.make((BOrd [])ords.trim());
    }
    catch (Exception e)
    {
      // On any failure, only the default permissions file is returned and the app files are
      // dropped.
      return BOrdList.make(defaultUserPermissionsXml);
    }
  }


  public BOrdList getEntsecNavOrdList()
  {
    try
    {
      BComponent[] entsecApps = (BComponent[])Sys.getServices(BIEntsecApp.TYPE);
  
      Array ords = new Array(BOrd.class);
  
      // The base list can already hold several ords, because a brand property string may name more
      // than one.
      ords.addAll(entsecNavOrdList.toArray());
  
      for (int i = 0; i < entsecApps.length; i++)
      {
        BIEntsecApp entsecApp = (BIEntsecApp)entsecApps[i];
        BOrd ord = entsecApp.getAdditionalEntsecNavFileOrd();
        if (ord != null)
        {
          ords.add(ord);
        }
      }
  
      return BOrdList.make((BOrd [])ords.trim());
    }
    catch (Exception e)
    {
      // On any failure, the base list alone is returned, without the app files.
      return entsecNavOrdList;
    }
  }

  /**
   * guidedTourXml and entsecNavOrdList have no initializer and get their values only in the
   * constructor.
   */
  private BOrd             defaultUserPermissionsXml  = BOrd.make("module://entsec/rc/defaultUserPermissions.xml");
  private BOrd             guidedTourXml;  
  private String brandModuleName = "entsecHx";
  private BOrd helpModule = BOrd.make("module://genericSecHelp/help");
  private BEnterpriseSecurityService service;
  private BOrdList entsecNavOrdList;

  public GuidedTour guidedTour;
}
