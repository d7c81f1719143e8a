/*
 * Links one floor record to one access right by reference; both refs are key properties, so the
 * pair identifies the row.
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

/** An access right that gives an elevator floor. */
public class BAccFloorJoin
  extends BOrionObject
{
  /**
   * Typed ref to an AccFloorRec; until it is set, the default is a ref with the null uuid.
   */
  public static final Property floor = newProperty(0, BRef.make(BTypeSpec.make("entsec:AccFloorRec"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getFloor() { return (BRef)get(floor); }
  public void setFloor(BRef v) { set(floor, v, null); }

  /**
   * Typed ref to the AccessRight that grants this floor; the second half of the key.
   */
  public static final Property accessRight = newProperty(0, BRef.make(BTypeSpec.make("entsec:AccessRight"), BUuid.NULL), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getAccessRight() { return (BRef)get(accessRight); }
  public void setAccessRight(BRef v) { set(accessRight, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccFloorJoin.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
