/*
 * A struct holding two string properties, the attribute name and its value, each empty by default.
 */
package com.norderio.ldapDriver;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** One attribute of an LDAP entry; the values of a many-valued attribute are joined with commas. */
public class BLdapAttributeValuePair
  extends BStruct
{
  /**
   * The no-argument constructor lets the framework create instances, which start with empty
   * strings.
   */
  public BLdapAttributeValuePair() {}

  /**
   * The name and value are set without a context.
   */
  public BLdapAttributeValuePair(String name, String value) { setAttrName(name); setAttrValue(value); }

  public static final Property attrName = newProperty(0, "", null);
  public String getAttrName() { return getString(attrName); }
  public void setAttrName(String v) { setString(attrName, v, null); }

  public static final Property attrValue = newProperty(0, "", null);
  public String getAttrValue() { return getString(attrValue); }
  public void setAttrValue(String v) { setString(attrValue, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapAttributeValuePair.class);
}
