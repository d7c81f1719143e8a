package com.norderio.ldapDriver.util;

import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Field editor for an LDAP search base.
 */
public class BLdapSearchBaseFE
        extends BStringFE
{
/*-
 class BLdapSearchBaseFE
 {
 }
-*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  /**
   * @return The type
   */
  @Override
  public Type getType() { return TYPE; }
  
  /** The {@code Type} associated with {@code BLdapSearchBaseFE}. */
  public static final Type TYPE = Sys.loadType(BLdapSearchBaseFE.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
