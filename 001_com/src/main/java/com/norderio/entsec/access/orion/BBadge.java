/*
 * Stores a card record keyed by its badge id and converts it to and from ISOM JSON. fromJson fills
 * fields from an incoming object, and getJSON builds the outgoing one, reading the referenced
 * Wiegand format to add its name. getRefObject resolves the owner reference to a person record.
 * The credential doubles as the id of a badge that has none yet.
 */
package com.norderio.entsec.access.orion;

import com.norderio.entsec.isom.ICompatibleWithIsom;
import com.norderio.entsec.orionTools.replicate.BReplicableObject;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

import org.json.simple.JSONObject;

/** A card: its credential and facility code read through a Wiegand format, and its owner. */
public class BBadge
  extends BReplicableObject
  implements ICompatibleWithIsom
{
  /**
   * String key. fromJson sets it from the credential only while it is empty, so an existing badge
   * keeps its id when its credential changes.
   */
  public static final Property badgeId = newProperty(0, "", BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public String getBadgeId() { return getString(badgeId); }
  public void setBadgeId(String v) { setString(badgeId, v, null); }

  public static final Property credential = newProperty(0, "", null);
  public String getCredential() { return getString(credential); }
  public void setCredential(String v) { setString(credential, v, null); }

  /**
   * Plain int starting at 0; fromJson parses it from the JSON value's string form.
   */
  public static final Property facilityCode = newProperty(0, 0, null);
  public int getFacilityCode() { return getInt(facilityCode); }
  public void setFacilityCode(int v) { setInt(facilityCode, v, null); }

  public static final Property wiegandFormat = newProperty(0, BRef.make(BTypeSpec.make("entsec:WiegandFormat"), BUuid.NULL), null);
  public BRef getWiegandFormat() { return (BRef)get(wiegandFormat); }
  public void setWiegandFormat(BRef v) { set(wiegandFormat, v, null); }

  public static final Property owner = newProperty(0, BRef.make(BTypeSpec.make("entsec:Person"), BUuid.NULL), null);
  public BRef getOwner() { return (BRef)get(owner); }
  public void setOwner(BRef v) { set(owner, v, null); }

  /** ISOM: CredentialNumber (a new badge's id too), FacilityCode, WiegandFormatId. */
  public void fromJson(JSONObject json)
  {
    // Each key is applied only when present, so absent keys leave the current values. Example:
    // {"CredentialNumber": 1234, "FacilityCode": "17"} on a new badge gives credential "1234",
    // badge id "1234" and facility code 17, with the Wiegand format left unset.
    if (json.get("CredentialNumber") != null) setCredential(json.get("CredentialNumber").toString());
    if (getBadgeId().isEmpty()) setBadgeId(getCredential());
    // Integer.parseInt throws NumberFormatException for a value that is not a whole number, and
    // the credential and id set above stay changed.
    if (json.get("FacilityCode") != null) setFacilityCode(Integer.parseInt(json.get("FacilityCode").toString()));
    if (json.get("WiegandFormatId") != null)
      setWiegandFormat(BRef.make(BTypeSpec.make("entsec:WiegandFormat"), BUuid.make(json.get("WiegandFormatId").toString())));
  }

  public JSONObject getJSON(OrionSession session)
  {
    JSONObject json = new JSONObject();
    json.put("id", getBadgeId());
    json.put("CredentialNumber", getCredential());
    json.put("FacilityCode", getFacilityCode());
    // Both Wiegand keys are left out when no format is referenced.
    if (!getWiegandFormat().isNull())
    {
      json.put("WiegandFormatId", getWiegandFormat().getId().toString());
      BWiegandFormat format = (BWiegandFormat)session.read(BWiegandFormat.ORION_TYPE, getWiegandFormat().getId());
      // WiegandFormatName is left out when the referenced format record reads as null.
      if (format != null) json.put("WiegandFormatName", format.getWiegandFormatName());
    }
    return json;
  }

  /** The badge's owner. */
  public BOrionObject[] getRefObject(OrionSession session, OrionType type)
  {
    // Any type other than the person type, an unset owner, or an owner record that reads as null
    // gives an empty array, never null.
    Object owner = type == BPerson.ORION_TYPE && !getOwner().isNull() ? session.read(BPerson.ORION_TYPE, getOwner().getId()) : null;
    return owner == null ? new BOrionObject[0] : new BOrionObject[] { (BOrionObject)owner };
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBadge.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
