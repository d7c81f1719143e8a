/*
 * Holds one distinguished name and one server ord per record. Neither field is marked as a key, so
 * the same pair can be stored more than once unless callers prevent it. The two-argument
 * constructor fills both fields in one step.
 */
package com.norderio.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A user that an LDAP server (by the ord of its component) held in the last read of its users. */
public class BLdapServerPersonEntry
  extends BOrionObject
{
  /**
   * Declared because the two-argument constructor removes Java's implicit no-argument one; this
   * one leaves both fields empty.
   */
  public BLdapServerPersonEntry() {}

  public BLdapServerPersonEntry(String distinguishedName, String ldapServerOrd)
  {
    setDistinguishedName(distinguishedName);
    setLdapServerOrd(ldapServerOrd);
  }

  public static final Property distinguishedName = newProperty(0, "", null);
  public String getDistinguishedName() { return getString(distinguishedName); }
  public void setDistinguishedName(String v) { setString(distinguishedName, v, null); }

  public static final Property ldapServerOrd = newProperty(0, "", null);
  public String getLdapServerOrd() { return getString(ldapServerOrd); }
  public void setLdapServerOrd(String v) { setString(ldapServerOrd, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapServerPersonEntry.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
