/*
 * An Orion record that links a boolean schedule to a database row by storing the schedule's
 * display path under a UUID key.
 */
package com.norderio.entsec.orionTools;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** The record of a boolean schedule of the station, by the display path of the schedule. */
public class BScheduleRec
  extends BOrionObject
{
  /**
   * The KEY facet makes uuid the record's Orion key; it holds BUuid.NULL until an id is set.
   */
  public static final Property uuid = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getUuid() { return (BUuid)get(uuid); }
  public void setUuid(BUuid v) { set(uuid, v, null); }

  /**
   * The path is stored as display text, so it can be turned into a slot ord with MappingSupport.
   */
  public static final Property scheduleDisplayPath = newProperty(0, "", null);
  public String getScheduleDisplayPath() { return getString(scheduleDisplayPath); }
  public void setScheduleDisplayPath(String v) { setString(scheduleDisplayPath, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleRec.class);
  /**
   * The loaded type is cast to its Orion type, so the class serves both as a component type and as
   * an Orion table type.
   */
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
