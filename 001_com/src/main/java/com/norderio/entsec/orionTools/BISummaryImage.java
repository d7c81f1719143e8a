/*
 * A contract for objects that can produce one image that represents them, read through an Orion
 * session that the caller supplies.
 */
package com.norderio.entsec.orionTools;

import com.tridium.orion.OrionSession;

import javax.baja.gx.BImage;
import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An object with an image that sums it up, e.g. the portrait of the person a record names.
 */
public interface BISummaryImage
  extends BIObject
{
  BImage getSummaryImage(OrionSession session);

  Type TYPE = Sys.loadType(BISummaryImage.class);
}
