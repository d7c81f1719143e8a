/* Host stand-in (developer driver framework): a response that tells of one discovered device or point. */
package com.tridium.ddf.comm.rsp;

import javax.baja.sys.BValue;

public interface IDdfDiscoverResponse
  extends IDdfResponse
{
  String getDiscoveryName();
  BValue getDiscoveryObject();
}
