/* Host stand-in (developer driver framework): a folder of a network's devices. */
package com.tridium.ddf;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BDdfDeviceFolder
  extends BFolder
{
  public static final Type TYPE = Sys.loadType(BDdfDeviceFolder.class);
  public Type getType() { return TYPE; }
}
