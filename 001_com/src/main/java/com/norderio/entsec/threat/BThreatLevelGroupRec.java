/*
 * Holds one threat level group as a database record. mapFrom copies a live group's id, active
 * level and display path into it. The uuid property carries the KEY facet, and ORION_TYPE is the
 * loaded type cast for use with the object database.
 */
package com.norderio.entsec.threat;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** The record of a threat level group: its id, display path and active level. */
public class BThreatLevelGroupRec
  extends BOrionObject
{
  /** The longest path the record holds. */
  public static final int MAX_PATH_LENGTH = 255;

  /**
   * The KEY facet marks the uuid as the record's key. A new record keeps BUuid.NULL until mapFrom
   * or setUuid fills it.
   */
  public static final Property uuid = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getUuid() { return (BUuid)get(uuid); }
  public void setUuid(BUuid v) { set(uuid, v, null); }

  public static final Property path = newProperty(0, "", null);
  public String getPath() { return getString(path); }
  public void setPath(String v) { setString(path, v, null); }

  public static final Property activeLevel = newProperty(0, 0, null);
  public int getActiveLevel() { return getInt(activeLevel); }
  public void setActiveLevel(int v) { setInt(activeLevel, v, null); }

  /** Takes the group's id, active level and display path (its slot path unescaped). */
  public void mapFrom(BThreatLevelGroup group)
  {
    setUuid(group.getUuid());
    setActiveLevel(group.getActiveLevel());
    // The slot path is stored unescaped, so escaped slot-name characters read back as plain text.
    setPath(SlotPath.unescape(group.getSlotPath()));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BThreatLevelGroupRec.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
