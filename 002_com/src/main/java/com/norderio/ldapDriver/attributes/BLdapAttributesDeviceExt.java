/*
 * Registers the type of the component under which the LDAP server keeps its attribute children; it
 * adds no slots or behaviour of its own.
 */
package com.norderio.ldapDriver.attributes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The LDAP server's attributes: one child per attribute, with the column it maps to. */
public class BLdapAttributesDeviceExt
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapAttributesDeviceExt.class);
}
