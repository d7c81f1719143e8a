/* Host stand-in (developer driver framework): a device of a serial driver. */
package com.tridium.ddfSerial;

import com.tridium.ddf.BDdfDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfSerialDevice
  extends BDdfDevice
{
  public static final Type TYPE = Sys.loadType(BDdfSerialDevice.class);
}
