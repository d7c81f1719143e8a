/*
 * The row of an access right in the Orion database, with its schedule, integration id and
 * threat-level limits, plus its ISOM JSON form. fromJson takes only the name, getJSON writes the
 * id and name, and getRefObject finds the persons holding the right through the person-access join
 * table.
 */
package com.norderio.entsec.access.orion;

import com.norderio.entsec.isom.ICompatibleWithIsom;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;
import com.tridium.orion.sql.PropertyValue;

import javax.baja.nre.util.Array;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

import org.json.simple.JSONObject;

/**
 * A named right of access, valid in its schedule; its threat level group, operation and
 * assigned level (-1: none) limit it by threat level.
 */
public class BAccessRight
  extends BOrionObject
  implements ICompatibleWithIsom
{
  /**
   * The key, also written to JSON as "id" in its encoded string form.
   */
  public static final Property accessRightId = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getAccessRightId() { return (BUuid)get(accessRightId); }
  public void setAccessRightId(BUuid v) { set(accessRightId, v, null); }

  public static final Property accessRightName = newProperty(0, "", null);
  public String getAccessRightName() { return getString(accessRightName); }
  public void setAccessRightName(String v) { setString(accessRightName, v, null); }

  /**
   * This ref and the ones below start with the null uuid until set.
   */
  public static final Property schedule = newProperty(0, BRef.make(BTypeSpec.make("entsec:ScheduleRec"), BUuid.NULL), null);
  public BRef getSchedule() { return (BRef)get(schedule); }
  public void setSchedule(BRef v) { set(schedule, v, null); }

  public static final Property niagaraIntegration = newProperty(0, BRef.make(BTypeSpec.make("entsec:NiagaraIntegrationID"), BUuid.NULL), null);
  public BRef getNiagaraIntegration() { return (BRef)get(niagaraIntegration); }
  public void setNiagaraIntegration(BRef v) { set(niagaraIntegration, v, null); }

  public static final Property threatLevelGroup = newProperty(0, BRef.make(BTypeSpec.make("entsec:ThreatLevelGroupRec"), BUuid.NULL), null);
  public BRef getThreatLevelGroup() { return (BRef)get(threatLevelGroup); }
  public void setThreatLevelGroup(BRef v) { set(threatLevelGroup, v, null); }

  public static final Property threatLevelOperation = newProperty(0, 0, null);
  public int getThreatLevelOperation() { return getInt(threatLevelOperation); }
  public void setThreatLevelOperation(int v) { setInt(threatLevelOperation, v, null); }

  /**
   * -1 stands for no assigned level.
   */
  public static final Property assignedThreatLevel = newProperty(0, -1, null);
  public int getAssignedThreatLevel() { return getInt(assignedThreatLevel); }
  public void setAssignedThreatLevel(int v) { setInt(assignedThreatLevel, v, null); }

  /** ISOM: Name. */
  public void fromJson(JSONObject json)
  {
    // Only a non-null Name changes the record; a missing or null Name leaves it as it was, and the
    // id and every other property are never touched here.
    if (json.get("Name") != null) setAccessRightName(json.get("Name").toString());
  }

  public JSONObject getJSON(OrionSession session)
  {
    JSONObject json = new JSONObject();
    // The schedule, integration and threat-level fields are not written to the JSON.
    json.put("id", getAccessRightId().encodeToString());
    json.put("Name", getAccessRightName());
    return json;
  }

  /** The persons holding this access right. */
  public BOrionObject[] getRefObject(OrionSession session, OrionType type)
  {
    Array refs = new Array(BOrionObject.class);
    // Only the person type has references; any other type gives an empty array without querying.
    if (type != BPerson.ORION_TYPE) return new BOrionObject[0];
    // Selects the join rows whose accessRight points at this record, then reads each person by the
    // id in the row's person ref.
    OrionCursor c = session.select(BPersonAccJoin.ORION_TYPE, new PropertyValue(BPersonAccJoin.accessRight, BRef.make(this)));
    while (c.next())
    {
      Object person = session.read(BPerson.ORION_TYPE, ((BPersonAccJoin)c.get()).getPerson().getId());
      // A join row whose person no longer exists reads null and is skipped.
      if (person != null) refs.add(person);
    }
    // trim returns an array sized to the persons found, typed as BOrionObject[] because the Array
    // was created with that component type.
    return (BOrionObject[])refs.trim();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessRight.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
