/*
 * Maps a uuid to an integer id. The uuid is the only key, so there is one row per uuid. Nothing
 * here assigns or checks the ids; the mapping is stored as given.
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

/** The integer id by which the station's integrations name a record of this uuid (0: none). */
public class BNiagaraIntegrationID
  extends BOrionObject
{
  public static final Property integrationUuid = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getIntegrationUuid() { return (BUuid)get(integrationUuid); }
  public void setIntegrationUuid(BUuid v) { set(integrationUuid, v, null); }

  /**
   * Defaults to 0, the value the class comment gives for none, so a new row means no id until one
   * is set.
   */
  public static final Property integrationId = newProperty(0, 0, null);
  public int getIntegrationId() { return getInt(integrationId); }
  public void setIntegrationId(int v) { setInt(integrationId, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraIntegrationID.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
