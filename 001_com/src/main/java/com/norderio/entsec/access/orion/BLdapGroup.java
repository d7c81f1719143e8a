/*
 * Stores an LDAP group keyed by a uuid, with its name and a reference to its server record, and
 * lists the access rights linked to the group. getAccessRights selects the group's
 * BAccessRightLdapGroupJoin records. The returned cursor reads the referenced access right for the
 * current join each time it is asked.
 */
package com.norderio.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.PropertyValue;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

/** A group of an LDAP server; its members get the group's access rights. */
public class BLdapGroup
  extends BOrionObject
{
  public static final Property ldapGroupId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getLdapGroupId() { return (BUuid)get(ldapGroupId); }
  public void setLdapGroupId(BUuid v) { set(ldapGroupId, v, null); }

  public static final Property groupName = newProperty(0, "", null);
  public String getGroupName() { return getString(groupName); }
  public void setGroupName(String v) { setString(groupName, v, null); }

  /**
   * Not part of the key, so a group's server can change without changing its identity.
   */
  public static final Property ldapServer = newProperty(0, BRef.make(BTypeSpec.make("entsec:LdapServer"), BUuid.NULL), null);
  public BRef getLdapServer() { return (BRef)get(ldapServer); }
  public void setLdapServer(BRef v) { set(ldapServer, v, null); }

  /** The access rights given to the group's members, through the group's access right joins. */
  public AccessRightsCursor getAccessRights(OrionSession session)
  {
    // Matches the joins whose ldapGroup equals a reference made from this record. No access right
    // is read until the cursor is advanced and asked.
    return new AccessRightsCursor(session, session.select(BAccessRightLdapGroupJoin.ORION_TYPE,
      new PropertyValue(BAccessRightLdapGroupJoin.ldapGroup, BRef.make(this))));
  }

  /**
   * Wraps a join cursor. Call next() and, while it returns true, call getAccessRight() for the
   * current join. The constructor is package-private, so code outside the package gets one only
   * from getAccessRights.
   */
  public static class AccessRightsCursor
  {
    AccessRightsCursor(OrionSession session, OrionCursor joins) { this.session = session; this.joins = joins; }

    public boolean next() { return joins.next(); }

    public BAccessRight getAccessRight()
    {
      // Each call performs a fresh read by the current join's access right id, so calling it twice
      // on one row reads twice.
      return (BAccessRight)session.read(BAccessRight.ORION_TYPE, ((BAccessRightLdapGroupJoin)joins.get()).getAccessRight().getId());
    }

    /**
     * Kept so that every read goes through the same session that produced the join cursor.
     */
    private final OrionSession session;
    private final OrionCursor joins;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapGroup.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
