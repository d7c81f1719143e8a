/*
 * Sends the read function with the control's ordinal as the only data byte, and returns the
 * control's state as a read response that also serves point discovery.
 */
package com.norderio.smartKey.comm.req;

import com.norderio.smartKey.comm.rsp.SmartKeyReadResponse;
import com.tridium.smartKey.enums.BSmartKeyControlEnum;
import com.tridium.ddf.comm.rsp.IDdfResponse;

/**
 * Reads whether a control of the keypad (buzzer, LCD or keypad backlight) is on; the answer is one byte, 1 on.
 */
public class SmartKeyReadRequest
  extends SmartKeyRequest
{
  public SmartKeyReadRequest(int address, BSmartKeyControlEnum control)
  {
    super(address, READ, new byte[] { (byte)control.getOrdinal() });
    this.control = control;
  }

  protected IDdfResponse makeResponse(byte[] data)
  {
    // An empty reply reads as off.
    return new SmartKeyReadResponse(control, data.length > 0 && data[0] != 0);
  }

  private final BSmartKeyControlEnum control;
}
