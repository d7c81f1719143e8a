/* Host stand-in: the authentication service, holding the station's authentication schemes. */
package com.tridium.authn;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BAuthenticationService
  extends BAbstractService
{
  public static final Property authenticationSchemes = newProperty(0, new BFolder(), null);
  public BFolder getAuthenticationSchemes() { return (BFolder)get(authenticationSchemes); }

  public static final Type TYPE = Sys.loadType(BAuthenticationService.class);
  public Type getType() { return TYPE; }
}
