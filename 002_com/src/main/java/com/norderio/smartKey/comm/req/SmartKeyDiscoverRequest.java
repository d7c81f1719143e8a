/*
 * Sends the discover function with no data to one address; any matching reply counts as the keypad
 * being found.
 */
package com.norderio.smartKey.comm.req;

import com.norderio.smartKey.comm.rsp.SmartKeyDiscoverResponse;
import com.tridium.ddf.comm.rsp.IDdfResponse;

/**
 * Asks whether a keypad has the address; one that has answers, and is discovered as a device id of the address.
 */
public class SmartKeyDiscoverRequest
  extends SmartKeyRequest
{
  public SmartKeyDiscoverRequest(int address)
  {
    super(address, DISCOVER, new byte[0]);
  }

  protected IDdfResponse makeResponse(byte[] data)
  {
    // The reply's data is ignored, and the response takes the address from this request.
    return new SmartKeyDiscoverResponse(getAddress());
  }
}
