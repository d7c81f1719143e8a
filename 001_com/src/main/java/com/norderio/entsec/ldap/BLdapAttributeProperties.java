/*
 * A component that pairs an LDAP attribute name with the ord of the column that receives it; both
 * slots are persisted and editable.
 */
package com.norderio.entsec.ldap;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An LDAP attribute and the database column it is imported into, e.g. entsecref:/owner/entsec_Person/firstName. */
public class BLdapAttributeProperties
  extends BComponent
{
  /**
   * Starts empty, so an unset mapping names no attribute.
   */
  public static final Property attrName = newProperty(0, "", null);
  public String getAttrName() { return getString(attrName); }
  public void setAttrName(String v) { setString(attrName, v, null); }

  /**
   * Starts as BOrd.NULL until a column is chosen.
   */
  public static final Property mappedORD = newProperty(0, BOrd.NULL, null);
  public BOrd getMappedORD() { return (BOrd)get(mappedORD); }
  public void setMappedORD(BOrd v) { set(mappedORD, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapAttributeProperties.class);
}
