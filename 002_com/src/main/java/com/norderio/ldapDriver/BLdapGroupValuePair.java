/*
 * A struct holding one string property, groupValue, which is empty by default.
 */
package com.norderio.ldapDriver;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A group an LDAP user is a member of, by the group's DN. */
public class BLdapGroupValuePair
  extends BStruct
{
  /**
   * The no-argument constructor lets the framework create instances, which start with an empty
   * group.
   */
  public BLdapGroupValuePair() {}

  /**
   * The group text is stored exactly as given.
   */
  public BLdapGroupValuePair(String group) { setGroupValue(group); }

  public static final Property groupValue = newProperty(0, "", null);
  public String getGroupValue() { return getString(groupValue); }
  public void setGroupValue(String v) { setString(groupValue, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapGroupValuePair.class);
}
