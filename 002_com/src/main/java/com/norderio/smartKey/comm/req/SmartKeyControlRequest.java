/*
 * Sends the control function with the control's ordinal and the wanted state, and turns the
 * keypad's reply into a read response for the same control.
 */
package com.norderio.smartKey.comm.req;

import com.norderio.smartKey.comm.rsp.SmartKeyReadResponse;
import com.tridium.smartKey.enums.BSmartKeyControlEnum;
import com.tridium.ddf.comm.rsp.IDdfResponse;

/**
 * Switches a control of the keypad on or off; the answer is the control's new state, one byte, 1 on.
 */
public class SmartKeyControlRequest
  extends SmartKeyRequest
{
  public SmartKeyControlRequest(int address, BSmartKeyControlEnum control, boolean on)
  {
    // The data is two bytes, the control ordinal then 1 for on or 0 for off; for example, ordinal
    // 2 switched on sends 02 01.
    super(address, CONTROL, new byte[] { (byte)control.getOrdinal(), (byte)(on ? 1 : 0) });
    this.control = control;
  }

  protected IDdfResponse makeResponse(byte[] data)
  {
    // Empty data counts as off, as does a zero first byte.
    return new SmartKeyReadResponse(control, data.length > 0 && data[0] != 0);
  }

  private final BSmartKeyControlEnum control;
}
