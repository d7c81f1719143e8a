/* Host stand-in: a folder that groups the devices (or device-like children) of a driver. */
package com.tridium.ndriver;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BNDeviceFolder
  extends BFolder
{
  public static final Type TYPE = Sys.loadType(BNDeviceFolder.class);
  public Type getType() { return TYPE; }
}
