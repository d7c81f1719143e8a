/* Host stand-in (developer driver framework): a request a driver sends to a device. */
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.IDdfResponse;

public interface IDdfRequest
{
  /** The frame to send. */
  byte[] toByteArray();

  /** The response that the received frame gives this request, or null when the frame does not answer it. */
  IDdfResponse processReceive(IDdfDataFrame frame);
}
