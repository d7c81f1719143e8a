package com.norderio.ldapDriver.util;

import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Field editor for an LDAP search filter.
 */
public class BLdapSearchFilterFE
        extends BStringFE
{
/*-
 class BLdapSearchFilterFE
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
  
  /** The {@code Type} associated with {@code BLdapSearchFilterFE}. */
  public static final Type TYPE = Sys.loadType(BLdapSearchFilterFE.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
