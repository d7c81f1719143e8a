/* Host stand-in (developer driver framework): the receiver of a serial driver. */
package com.tridium.ddfSerial.comm;

import com.tridium.ddf.comm.defaultComm.BDdfReceiver;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfSerialReceiver
  extends BDdfReceiver
{
  public static final Type TYPE = Sys.loadType(BDdfSerialReceiver.class);
}
