/* Host stand-in (developer driver framework): a response that carries the value of a proxy point. */
package com.tridium.ddf.comm.rsp;

import com.tridium.ddf.point.BDdfProxyExt;

import javax.baja.sys.BValue;

public interface IDdfReadResponse
  extends IDdfResponse
{
  BValue parseReadValue(BDdfProxyExt ext);
}
