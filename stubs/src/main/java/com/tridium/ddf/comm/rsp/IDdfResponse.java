/* Host stand-in (developer driver framework): a device's answer to a request. */
package com.tridium.ddf.comm.rsp;

public interface IDdfResponse
{
}
