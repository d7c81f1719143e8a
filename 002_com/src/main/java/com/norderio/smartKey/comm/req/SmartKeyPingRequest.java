/*
 * Sends the ping function with no data; a matching reply yields an empty response, and
 * BSmartKeyDeviceId uses this request as its ping.
 */
package com.norderio.smartKey.comm.req;

import com.norderio.smartKey.comm.rsp.SmartKeyResponse;
import com.tridium.ddf.comm.rsp.IDdfResponse;

/**
 * Asks the keypad of the address whether it is there; it answers with no data.
 */
public class SmartKeyPingRequest
  extends SmartKeyRequest
{
  public SmartKeyPingRequest(int address)
  {
    super(address, PING, new byte[0]);
  }

  protected IDdfResponse makeResponse(byte[] data)
  {
    return new SmartKeyResponse();
  }
}
