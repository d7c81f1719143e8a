/*
 * Carries the display text decoded from a display reply, unchanged.
 */
package com.norderio.smartKey.comm.rsp;

import com.tridium.ddf.comm.rsp.IDdfResponse;

/**
 * The text of a keypad's display, its lines separated by new lines.
 */
public class SmartKeyDisplayResponse
  implements IDdfResponse
{
  public SmartKeyDisplayResponse(String lines) { this.lines = lines; }

  public String getLines() { return lines; }

  private final String lines;
}
