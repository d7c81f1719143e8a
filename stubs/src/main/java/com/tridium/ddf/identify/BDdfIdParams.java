/* Host stand-in (developer driver framework): the identity of a device on its network, which makes its ping request. */
package com.tridium.ddf.identify;

import com.tridium.ddf.comm.req.IDdfRequest;

import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfIdParams
  extends BStruct
{
  public abstract IDdfRequest makePingRequest();

  /** "name=value ..." */
  public String toString(Context cx)
  {
    StringBuilder sb = new StringBuilder();
    for (Property p : getPropertiesArray()) sb.append(sb.length() > 0 ? " " : "").append(p.getName()).append('=').append(get(p).toString(cx));
    return sb.toString();
  }

  public static final Type TYPE = Sys.loadType(BDdfIdParams.class);
}
