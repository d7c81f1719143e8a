/*
 * Defines a card format record for the Orion database with three properties: a uuid id, a name and
 * validation bits. The id's facets carry the OrionType KEY flag set to true. A new record starts
 * with a null uuid, an empty name and credential-and-facility-code validation. ORION_TYPE is the
 * same Type as TYPE, cast for Orion use.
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

/** A card format; its validation bits tell which parts of a card identify the badge. */
public class BWiegandFormat
  extends BOrionObject
{
  public static final Property wiegandFormatId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getWiegandFormatId() { return (BUuid)get(wiegandFormatId); }
  public void setWiegandFormatId(BUuid v) { set(wiegandFormatId, v, null); }

  public static final Property wiegandFormatName = newProperty(0, "", null);
  public String getWiegandFormatName() { return getString(wiegandFormatName); }
  public void setWiegandFormatName(String v) { setString(wiegandFormatName, v, null); }

  public static final Property validationBits = newProperty(0, BValidationBits.credentialAndFacilityCode, null);
  public BValidationBits getValidationBits() { return (BValidationBits)get(validationBits); }
  public void setValidationBits(BValidationBits v) { set(validationBits, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWiegandFormat.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
