/*
 * Ties a badge to a threat level group and stores which level of that group is active for the
 * badge. Only the badge reference is a key, so each badge has at most one row and therefore one
 * group at a time.
 */
package com.norderio.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.BRef;
import com.tridium.orion.OrionType;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BUuid;

/** The threat level group of a badge and the badge's active threat level in it. */
public class BThreatLevelBadgeJoin
  extends BOrionObject
{
  public static final Property badge = newProperty(0, BRef.make(BTypeSpec.make("entsec:Badge"), BString.DEFAULT), BFacets.make(OrionType.KEY, BBoolean.TRUE));
  public BRef getBadge() { return (BRef)get(badge); }
  public void setBadge(BRef v) { set(badge, v, null); }

  /**
   * Not part of the key, so changing a badge's group updates its single row rather than adding a
   * second one.
   */
  public static final Property threatLevelGroup = newProperty(0, BRef.make(BTypeSpec.make("entsec:ThreatLevelGroupRec"), BUuid.NULL), null);
  public BRef getThreatLevelGroup() { return (BRef)get(threatLevelGroup); }
  public void setThreatLevelGroup(BRef v) { set(threatLevelGroup, v, null); }

  /**
   * Starts at 0 when the row is created without a level.
   */
  public static final Property activeThreatLevel = newProperty(0, 0, null);
  public int getActiveThreatLevel() { return getInt(activeThreatLevel); }
  public void setActiveThreatLevel(int v) { setInt(activeThreatLevel, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BThreatLevelBadgeJoin.class);
  public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
