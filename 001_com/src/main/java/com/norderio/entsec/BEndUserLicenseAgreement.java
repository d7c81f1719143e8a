package com.norderio.entsec;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Component representing the end user license agreement.
 */
public class BEndUserLicenseAgreement
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  /**
   * No slots are declared here, so registering the Type is all this component needs to load.
   */
  public static final Type TYPE = Sys.loadType(BEndUserLicenseAgreement.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
