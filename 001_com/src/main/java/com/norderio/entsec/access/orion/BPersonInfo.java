/*
 * Holds extra data about a person in a record whose only key is the person reference, so each
 * person has at most one. BPerson reads this record by that reference and builds it from ISOM
 * JSON, filling info3 from externalSystemID.
 */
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

/** Additional information about a person (info3: the id of the person in an external system). */
public class BPersonInfo
  extends BOrionObject
{
  public static final Property person = newProperty(0, BRef.make(BTypeSpec.make("entsec:Person"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getPerson() { return (BRef)get(person); }
  public void setPerson(BRef v) { set(person, v, null); }

  /**
   * Empty by default; BPerson.getJSON sends its value as externalSystemID whenever the record
   * exists, even if it is empty.
   */
  public static final Property info3 = newProperty(0, "", null);
  public String getInfo3() { return getString(info3); }
  public void setInfo3(String v) { setString(info3, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPersonInfo.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
