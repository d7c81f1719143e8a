package com.norderio.smartKey;

import com.tridium.ddf.BDdfDeviceFolder;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyDeviceFolder represents a folder of smartKey devices.
 *
 */
public class BSmartKeyDeviceFolder
  extends BDdfDeviceFolder
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * BSmartKeyNetwork.getDeviceFolderType returns this TYPE, so device folders made under the
   * network are of this class.
   */
  public static final Type TYPE = Sys.loadType(BSmartKeyDeviceFolder.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/    

}
