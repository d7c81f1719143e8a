/*
 * Shared behaviour of doors, elevators and readers: the default methods walk up the component tree
 * to the driver device and read its status.
 */
package com.norderio.accessDriver;

import javax.baja.driver.BDevice;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A device of the access network (door, elevator, reader); the hardware queries name a point's module
 * after the nearest enclosing access device, and an access device's module and status after the driver
 * device (the I/O module) it is on.
 */
public interface BIAccessDevice
  extends BIObject
{
  public static final Type TYPE = Sys.loadType(BIAccessDevice.class);

  /** The I/O module the device is on: the nearest enclosing driver device, or null. */
  public default BDevice getDevice()
  {
    // Implementers must be BComplex components, or this cast fails; the walk stops at the first
    // BDevice or at the root.
    BComplex c = ((BComplex)this).getParent();
    while (c != null && !(c instanceof BDevice)) c = c.getParent();
    return (BDevice)c;
  }

  /** The status of the device's module, or "" for a device on none. */
  public default String toStatusString()
  {
    BDevice device = getDevice();
    return device == null ? "" : device.getStatus().toString(null);
  }
}
