package com.norderio.accessDriver;

import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A device of the access network; the hardware queries name a point's module after the nearest
 * enclosing access device.
 */
public interface BIAccessDevice
  extends BIObject
{
  public static final Type TYPE = Sys.loadType(BIAccessDevice.class);
}
