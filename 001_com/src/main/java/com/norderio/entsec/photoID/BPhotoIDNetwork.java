/*
 * The device network that holds the photo ID devices, together with the image format that captured
 * portraits use by default.
 */
package com.norderio.entsec.photoID;

import com.norderio.entsec.photoID.orion.BOrionImageFormat;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The network of the photo ID devices, a service; captured portraits are stored in its default image format. */
public class BPhotoIDNetwork
  extends BDeviceNetwork
{
  /**
   * JPEG unless it is configured otherwise.
   */
  public static final Property defaultImageFormat = newProperty(0, BOrionImageFormat.jpeg, null);
  public BOrionImageFormat getDefaultImageFormat() { return (BOrionImageFormat)get(defaultImageFormat); }
  public void setDefaultImageFormat(BOrionImageFormat v) { set(defaultImageFormat, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPhotoIDNetwork.class);
}
