/*
 * Builds a component from one JNDI search result: its DN, one BLdapAttributeValuePair per ordinary
 * attribute and one BLdapGroupValuePair per memberOf value. The no-argument constructor leaves the
 * DN empty and both vectors empty.
 */
package com.norderio.ldapDriver.users;

import com.norderio.ldapDriver.BLdapAttributeValuePair;
import com.norderio.ldapDriver.BLdapGroupValuePair;
import com.norderio.ldapDriver.util.LdapDriverConstants;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

/** A user entry of an LDAP server: its DN, its attributes by name and the groups it is a member of. */
public class BLdapUser
  extends BComponent
{
  public BLdapUser() {}

  /** The user of a search result; the values of its memberOf attribute are its groups. */
  public BLdapUser(SearchResult entry) throws NamingException
  {
    // Takes the full DN from getNameInNamespace, not the name relative to the search base.
    setDistinguishedName(entry.getNameInNamespace());
    for (NamingEnumeration<? extends Attribute> e = entry.getAttributes().getAll(); e.hasMore(); )
    {
      Attribute a = e.next();
      StringBuilder value = new StringBuilder();
      for (int i = 0; i < a.size(); i++)
      {
        // The memberOf test ignores case, and each memberOf value becomes its own group pair,
        // added without a slot name. Values of other attributes are joined with
        // LDAP_USERLIST_DELIMITER, so mail with values a and b becomes a, the delimiter, then b.
        if (MEMBER_OF.equalsIgnoreCase(a.getID())) getGroupNameList().add(null, new BLdapGroupValuePair(String.valueOf(a.get(i))));
        else value.append(i > 0 ? LdapDriverConstants.LDAP_USERLIST_DELIMITER : "").append(a.get(i));
      }
      // Only non-memberOf attributes get a pair, named by the escaped attribute id because an id
      // may hold characters that slot names do not allow. An attribute with no values gets an
      // empty string.
      if (!MEMBER_OF.equalsIgnoreCase(a.getID()))
        getAttributeList().add(SlotPath.escape(a.getID()), new BLdapAttributeValuePair(a.getID(), value.toString()));
    }
  }

  public static final Property distinguishedName = newProperty(0, "", null);
  public String getDistinguishedName() { return getString(distinguishedName); }
  public void setDistinguishedName(String v) { setString(distinguishedName, v, null); }

  public static final Property attributeList = newProperty(0, new BVector(), null);
  public BVector getAttributeList() { return (BVector)get(attributeList); }

  public static final Property groupNameList = newProperty(0, new BVector(), null);
  public BVector getGroupNameList() { return (BVector)get(groupNameList); }

  private static final String MEMBER_OF = "memberOf";

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapUser.class);
}
