/* Host stand-in: the proxy extension of a point on an I/O module, with the module terminal (instance) it is wired to; nothing is read or written on the line. */
package com.tridium.nrio.point;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNrioProxyExt
  extends BAbstractProxyExt
{
  public static final Property instance = newProperty(0, 0, null);
  public void setInstance(int v) { setInt(instance, v, null); }

  public static final Type TYPE = Sys.loadType(BNrioProxyExt.class);
  public Type getType() { return TYPE; }
}
