/* Host stand-in (developer driver framework): the bytes of a frame received so far. */
package com.tridium.ddf.comm;

public interface IDdfDataFrame
{
  byte[] getFrameBytes();
  int getFrameSize();
}
