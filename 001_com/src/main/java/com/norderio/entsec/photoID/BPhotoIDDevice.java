/*
 * Abstract base for photo ID devices. Subclasses supply discovery, capture and printing, while
 * this class checks the licence at start and fills a template for a badge. At start, a licence
 * fault sets the device to fault and skips photoIDStarted. getTemplateForBadge reads the badge
 * through a new access control session and replaces the entsecref ords in the template's string
 * slots with the values they resolve to.
 */
package com.norderio.entsec.photoID;

import com.norderio.entsec.LicenseCounter;
import com.norderio.entsec.access.BAccessControlService;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import javax.baja.driver.BDevice;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A badge designer device of the photo ID network: captures portraits, discovers its templates and
 * prints badges with the template named by the template property. Each device counts against its
 * licence attribute.
 */
public abstract class BPhotoIDDevice
  extends BDevice
{
  /** The name of the designer template badges are printed with. */
  public static final Property template = newProperty(0, "", null);
  public String getTemplate() { return getString(template); }
  public void setTemplate(String v) { setString(template, v, null); }

  /** Captures a portrait and returns its ord. */
  public static final Action captureImage = newAction(0, null);
  public BOrd captureImage() { return (BOrd)invoke(captureImage, null, null); }

  public static final Action print = newAction(0, new BPhotoIDPrintInfo(), null);
  public void print(BPhotoIDPrintInfo v) { invoke(print, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPhotoIDDevice.class);

  /** The licence attribute ("x.limit") each device of the type uses up one of. */
  public abstract String getLicenseAttribute();
  public abstract BPhotoIDDeviceLeaf[] discoverDevices();
  public abstract BOrd doCaptureImage() throws Exception;
  public abstract String[] discoverTemplateNames() throws Exception;
  public abstract BPhotoIDTemplate discoverTemplate(String templateName) throws Exception;
  public abstract void doPrint(BPhotoIDPrintInfo printInfo) throws Exception;

  public void started() throws Exception
  {
    // A non-null result is the fault cause text; null means the device fits within the licence.
    String licenseFault = LicenseCounter.checkLicenseLimit(LicenseCounter.getEntsecLicenseFeature(), getLicenseAttribute());
    if (licenseFault != null)
    {
      setStatus(BStatus.fault);
      setFaultCause(licenseFault);
      return;
    }
    photoIDStarted();
  }

  /** Called at start once the device is licensed. */
  public void photoIDStarted() throws Exception {}

  /** The device's template with each entsecref ord in it resolved against the badge. */
  public BPhotoIDTemplate getTemplateForBadge(BRef badge) throws Exception
  {
    // The template is discovered again on each call, using the current value of the template
    // property.
    BPhotoIDTemplate t = discoverTemplate(getTemplate());
    BAccessControlService service = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);
    // The session is closed in finally, even when the read or an ord resolution throws.
    OrionSession session = service.createSession(null);
    try
    {
      // The badge's Orion type is resolved from its type id, and the row is then read by the
      // badge's id.
      BObject target = (BObject)session.read((OrionType)badge.getOrionTypeId().getTypeSpec().getResolvedType(), badge.getId());
      for (Property p : t.getPropertiesArray())
      {
        BValue v = t.get(p);
        // Only string values that start with entsecref: are replaced, each with the text of what
        // its ord resolves to on the badge record; other slots pass through unchanged.
        if (v instanceof BString && v.toString().startsWith("entsecref:"))
          t.set(p, BString.make(BOrd.make(v.toString()).get(target).toString()));
      }
    }
    finally
    {
      session.close();
    }
    return t;
  }
}
