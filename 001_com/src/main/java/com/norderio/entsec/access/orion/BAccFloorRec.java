/*
 * Maps an elevator floor component to a database row: a uuid key plus the floor's display path,
 * which the orphan cleanup resolves against the station.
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

/** A floor of an elevator, by the display path of its component. */
public class BAccFloorRec
  extends BOrionObject
{
  public static final Property uuid = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getUuid() { return (BUuid)get(uuid); }
  public void setUuid(BUuid v) { set(uuid, v, null); }

  /**
   * Empty by default; a path that no longer resolves makes the record an orphan that the cleanup
   * deletes.
   */
  public static final Property floorDisplayPath = newProperty(0, "", null);
  public String getFloorDisplayPath() { return getString(floorDisplayPath); }
  public void setFloorDisplayPath(String v) { setString(floorDisplayPath, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccFloorRec.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
