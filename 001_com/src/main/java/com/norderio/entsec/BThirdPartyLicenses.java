package com.norderio.entsec;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This is a wrapper for providing 3rd party license information. The description for
 * this class contains appropriate text.
 */
public class BThirdPartyLicenses
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * No slots are declared here, so registering the Type is the whole of this component's behavior.
   */
  public static final Type TYPE = Sys.loadType(BThirdPartyLicenses.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
