/*
 * Database object that holds one portrait's bytes, their encoding and a uuid key. getImageOrd
 * turns the key into the orionimage ord, whose query reads the uuid back as its first path
 * element.
 */
package com.norderio.entsec.photoID.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** A portrait image kept in the access database, reached by the ord orionimage:<imageId>. */
public class BPersonPortrait
  extends BOrionObject
{
  /**
   * The KEY facet marks the uuid as the object's key. It starts as the null uuid, so until it is
   * set the ord built from it names no real image.
   */
  public static final Property imageId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getImageId() { return (BUuid)get(imageId); }
  public void setImageId(BUuid v) { set(imageId, v, null); }

  public static final Property image = newProperty(0, BBlob.DEFAULT, null);
  public BBlob getImage() { return (BBlob)get(image); }
  public void setImage(BBlob v) { set(image, v, null); }

  public static final Property imageFormat = newProperty(0, BOrionImageFormat.DEFAULT, null);
  public BOrionImageFormat getImageFormat() { return (BOrionImageFormat)get(imageFormat); }
  public void setImageFormat(BOrionImageFormat v) { set(imageFormat, v, null); }

  /**
   * The uuid's encoded text is the whole body of the ord. The query splits that body on '/', so
   * the uuid is its first element.
   */
  public BOrd getImageOrd() { return BOrd.make("orionimage:" + getImageId().encodeToString()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPersonPortrait.class);
  /**
   * The loaded type, viewed as an OrionType for database calls on this object.
   */
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
