/*
 * Links a person to an access right, with an optional validity window and threat level. The record
 * is keyed by both references, so a person holds a given right through at most one record.
 * BPerson.associateObject creates these with the defaults below, and BPerson.getRefObject follows
 * them to the rights.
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

/**
 * A person's access right, valid from its start to its end date (unset: no limit); an assigned
 * threat level (-1: none) overrides the right's.
 */
public class BPersonAccJoin
  extends BOrionObject
{
  public static final Property person = newProperty(0, BRef.make(BTypeSpec.make("entsec:Person"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getPerson() { return (BRef)get(person); }
  public void setPerson(BRef v) { set(person, v, null); }

  public static final Property accessRight = newProperty(0, BRef.make(BTypeSpec.make("entsec:AccessRight"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getAccessRight() { return (BRef)get(accessRight); }
  public void setAccessRight(BRef v) { set(accessRight, v, null); }

  /**
   * BAbsTime.NULL is the unset value that means no start limit; endDate below works the same way
   * for the end.
   */
  public static final Property startDate = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getStartDate() { return (BAbsTime)get(startDate); }
  public void setStartDate(BAbsTime v) { set(startDate, v, null); }

  public static final Property endDate = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getEndDate() { return (BAbsTime)get(endDate); }
  public void setEndDate(BAbsTime v) { set(endDate, v, null); }

  /**
   * -1 is the default, so a join made without setting this leaves the access right's own threat
   * level in force.
   */
  public static final Property assignedThreatLevel = newProperty(0, -1, null);
  public int getAssignedThreatLevel() { return getInt(assignedThreatLevel); }
  public void setAssignedThreatLevel(int v) { setInt(assignedThreatLevel, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPersonAccJoin.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
