package com.norderio.smartKey.comm.rsp;

import com.tridium.ddf.comm.rsp.IDdfResponse;

/**
 * A keypad's answer without data: it is there (ping) or took the key.
 */
public class SmartKeyResponse
  implements IDdfResponse
{
}
