/*
 * Sends the key function with the key's text as data and returns an empty response.
 */
package com.norderio.smartKey.comm.req;

import com.norderio.smartKey.comm.rsp.SmartKeyResponse;
import com.tridium.ddf.comm.rsp.IDdfResponse;

import java.nio.charset.StandardCharsets;

/**
 * Presses a key of the keypad: a digit, * or #, or a function key <F1> to <F4>; it answers with no data.
 */
public class SmartKeyKeyRequest
  extends SmartKeyRequest
{
  public SmartKeyKeyRequest(int address, String key)
  {
    // The key text is sent as US-ASCII, so <F1> is four data bytes and a digit is one.
    super(address, KEY, key.getBytes(StandardCharsets.US_ASCII));
  }

  protected IDdfResponse makeResponse(byte[] data)
  {
    return new SmartKeyResponse();
  }
}
