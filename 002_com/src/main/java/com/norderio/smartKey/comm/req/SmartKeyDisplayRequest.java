/*
 * Sends the display function with no data and returns the reply's data as the display text.
 */
package com.norderio.smartKey.comm.req;

import com.norderio.smartKey.comm.rsp.SmartKeyDisplayResponse;
import com.tridium.ddf.comm.rsp.IDdfResponse;

import java.nio.charset.StandardCharsets;

/**
 * Reads the text of the keypad's display: its lines, separated by new lines.
 */
public class SmartKeyDisplayRequest
  extends SmartKeyRequest
{
  public SmartKeyDisplayRequest(int address)
  {
    super(address, DISPLAY, new byte[0]);
  }

  protected IDdfResponse makeResponse(byte[] data)
  {
    // Decodes as US-ASCII, one character per byte; bytes above 127 become replacement characters.
    return new SmartKeyDisplayResponse(new String(data, StandardCharsets.US_ASCII));
  }
}
