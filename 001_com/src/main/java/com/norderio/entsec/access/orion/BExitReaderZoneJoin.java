/*
 * Links a reader record to an access zone that it leads out of. The record is keyed by both
 * references, so each pair of reader and zone is stored at most once. BEntryReaderZoneJoin has the
 * same shape, so the table a pair sits in is what tells exit from entry.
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

/** A reader through which persons leave an access zone. */
public class BExitReaderZoneJoin
  extends BOrionObject
{
  /**
   * Typed entsec:AccReaderRec and starting at the null uuid; it forms the key together with
   * accessZone below.
   */
  public static final Property reader = newProperty(0, BRef.make(BTypeSpec.make("entsec:AccReaderRec"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getReader() { return (BRef)get(reader); }
  public void setReader(BRef v) { set(reader, v, null); }

  public static final Property accessZone = newProperty(0, BRef.make(BTypeSpec.make("entsec:AccessZoneRec"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getAccessZone() { return (BRef)get(accessZone); }
  public void setAccessZone(BRef v) { set(accessZone, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BExitReaderZoneJoin.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
