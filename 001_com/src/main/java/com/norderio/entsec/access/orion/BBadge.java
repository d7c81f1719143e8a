package com.norderio.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionType;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

/** A card: its credential and facility code read through a Wiegand format, and its owner. */
public class BBadge
  extends BOrionObject
{
  public static final Property badgeId = newProperty(0, "", BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public String getBadgeId() { return getString(badgeId); }
  public void setBadgeId(String v) { setString(badgeId, v, null); }

  public static final Property credential = newProperty(0, "", null);
  public String getCredential() { return getString(credential); }
  public void setCredential(String v) { setString(credential, v, null); }

  public static final Property facilityCode = newProperty(0, 0, null);
  public int getFacilityCode() { return getInt(facilityCode); }
  public void setFacilityCode(int v) { setInt(facilityCode, v, null); }

  public static final Property wiegandFormat = newProperty(0, BRef.make(BTypeSpec.make("entsec:WiegandFormat"), BUuid.NULL), null);
  public BRef getWiegandFormat() { return (BRef)get(wiegandFormat); }
  public void setWiegandFormat(BRef v) { set(wiegandFormat, v, null); }

  public static final Property owner = newProperty(0, BRef.make(BTypeSpec.make("entsec:Person"), BUuid.NULL), null);
  public BRef getOwner() { return (BRef)get(owner); }
  public void setOwner(BRef v) { set(owner, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBadge.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
