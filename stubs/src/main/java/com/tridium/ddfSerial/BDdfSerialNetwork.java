/* Host stand-in (developer driver framework): the network of a serial driver. */
package com.tridium.ddfSerial;

import com.tridium.ddf.BDdfNetwork;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfSerialNetwork
  extends BDdfNetwork
{
  public static final Type TYPE = Sys.loadType(BDdfSerialNetwork.class);
}
