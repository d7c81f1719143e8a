/*
 * Records an LDAP server by a uuid key and the ord string of its component. Nothing here resolves
 * the ord; it is stored as text. BLdapGroup records point at this record through their ldapServer
 * reference.
 */
package com.norderio.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** An LDAP server that persons are imported from, by the ord of its component. */
public class BLdapServer
  extends BOrionObject
{
  /**
   * The only key; new records start at the null uuid.
   */
  public static final Property ldapServerId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getLdapServerId() { return (BUuid)get(ldapServerId); }
  public void setLdapServerId(BUuid v) { set(ldapServerId, v, null); }

  /**
   * Not a key, so nothing here stops two records from holding the same ord.
   */
  public static final Property ord = newProperty(0, "", null);
  public String getOrd() { return getString(ord); }
  public void setOrd(String v) { setString(ord, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLdapServer.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
