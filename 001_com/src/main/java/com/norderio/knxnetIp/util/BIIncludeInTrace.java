/*
 * Marks a component whose trace inclusion can be switched. BTraceablesAction finds trace trees by
 * this interface.
 */
package com.norderio.knxnetIp.util;

import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A component whose traffic may be included in the trace. */
public interface BIIncludeInTrace
  extends BIObject
{
  public void setIncludeInTrace(boolean includeInTrace);

  public static final Type TYPE = Sys.loadType(BIIncludeInTrace.class);
}
