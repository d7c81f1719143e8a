/*
 * Holds an access zone record keyed by its uuid, with a name, and rebuilds the access control
 * service's in-memory zone and person caches from the database on request. recountCache fetches
 * the shared DbCache from the running service and rebuilds the zones first, then the persons, both
 * into that same cache object.
 */
package com.norderio.entsec.access.orion;

import com.norderio.entsec.access.BAccessControlService;
import com.norderio.entsec.access.util.dbCache.AccessZoneCache;
import com.norderio.entsec.access.util.dbCache.DbCache;
import com.norderio.entsec.access.util.dbCache.PersonCache;
import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionSession;
import com.tridium.orion.OrionType;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** An access zone: the area that entry and exit readers lead into and out of. */
public class BAccessZoneRec
  extends BOrionObject
{
  /**
   * The only key property; a new record starts with the null uuid until one is set.
   */
  public static final Property uuid = newProperty(0, BUuid.NULL, BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BUuid getUuid() { return (BUuid)get(uuid); }
  public void setUuid(BUuid v) { set(uuid, v, null); }

  public static final Property zoneName = newProperty(0, "", null);
  public String getZoneName() { return getString(zoneName); }
  public void setZoneName(String v) { setString(zoneName, v, null); }

  /** Recounts the persons and supervisors of each zone in the access caches from the database. */
  public static void recountCache(OrionSession session)
  {
    // The service is looked up by type on every call rather than held, so the cache that is
    // rebuilt is the one in use when the call is made.
    DbCache cache = ((BAccessControlService)Sys.getService(BAccessControlService.TYPE)).getDbCache();
    if (cache == null) return; // not loaded yet: loading counts them
    // Zones are rebuilt from the session before persons, and both steps use the caller's session
    // and the same cache.
    AccessZoneCache.initAccessZones(cache, session);
    PersonCache.initPersons(cache, session);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessZoneRec.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
