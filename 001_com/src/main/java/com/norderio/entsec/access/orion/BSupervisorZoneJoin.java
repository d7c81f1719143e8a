/*
 * Records that a person supervises an access zone. The record is keyed by the person and zone
 * references together, so each pair appears at most once. The time of the last change is stored
 * beside the key, and nothing here sets it. BPersonZoneJoin stores persons present in zones with
 * the same shape.
 */
package com.norderio.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionType;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

/** A person who supervises an access zone. */
public class BSupervisorZoneJoin
  extends BOrionObject
{
  public static final Property person = newProperty(0, BRef.make(BTypeSpec.make("entsec:Person"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getPerson() { return (BRef)get(person); }
  public void setPerson(BRef v) { set(person, v, null); }

  public static final Property accessZone = newProperty(0, BRef.make(BTypeSpec.make("entsec:AccessZoneRec"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getAccessZone() { return (BRef)get(accessZone); }
  public void setAccessZone(BRef v) { set(accessZone, v, null); }

  /**
   * BAbsTime.NULL until set, so a row created without a time carries no time of change.
   */
  public static final Property lastModified = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getLastModified() { return (BAbsTime)get(lastModified); }
  public void setLastModified(BAbsTime v) { set(lastModified, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSupervisorZoneJoin.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
