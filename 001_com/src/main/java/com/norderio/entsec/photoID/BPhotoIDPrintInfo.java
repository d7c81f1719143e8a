/*
 * The argument of the print action: a list of references to the badges to print.
 */
package com.norderio.entsec.photoID;

import com.norderio.entsec.orionTools.BRefList;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The argument of a print: the badges to print. */
public class BPhotoIDPrintInfo
  extends BStruct
{
  /**
   * Each new instance gets its own list made for the entsec:Badge type.
   */
  public static final Property badges = newProperty(0, BRefList.make("entsec:Badge"), null);
  public BRefList getBadges() { return (BRefList)get(badges); }
  public void setBadges(BRefList v) { set(badges, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPhotoIDPrintInfo.class);
}
