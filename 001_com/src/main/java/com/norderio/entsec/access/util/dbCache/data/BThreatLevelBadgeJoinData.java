/*
 * Pairs a badge id, held as a BString, with its join data in a BObject. DbCache reads both when it
 * looks for joins to a removed group: it matches on the data's group uuid and deletes by the badge
 * id.
 */
package com.norderio.entsec.access.util.dbCache.data;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A cached threat level join of a badge: the badge id and the data. */
public class BThreatLevelBadgeJoinData
  extends BObject
{
  public BThreatLevelBadgeJoinData(BString badgeId, ThreatLevelBadgeJoinCacheData data)
  {
    this.badgeId = badgeId;
    this.data = data;
  }

  public BString getBadgeId() { return badgeId; }
  public ThreatLevelBadgeJoinCacheData getThreatLevelBadgeJoinCacheData() { return data; }

  private final BString badgeId;
  private final ThreatLevelBadgeJoinCacheData data;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BThreatLevelBadgeJoinData.class);
}
