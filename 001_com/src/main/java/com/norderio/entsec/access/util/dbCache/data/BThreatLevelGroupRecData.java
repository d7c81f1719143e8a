/*
 * Pairs a threat level group's uuid with its cached path and active level in a BObject. The fields
 * are final and the data object is shared by reference, so later setData calls on it are seen by
 * whoever holds this wrapper.
 */
package com.norderio.entsec.access.util.dbCache.data;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** A cached threat level group: its uuid and data. */
public class BThreatLevelGroupRecData
  extends BObject
{
  public BThreatLevelGroupRecData(BUuid threatLevelGroupUuid, ThreatLevelGroupRecCacheData data)
  {
    this.threatLevelGroupUuid = threatLevelGroupUuid;
    this.data = data;
  }

  public BUuid getThreatLevelGroupUuid() { return threatLevelGroupUuid; }
  public ThreatLevelGroupRecCacheData getThreatLevelGroupRecCacheData() { return data; }

  private final BUuid threatLevelGroupUuid;
  private final ThreatLevelGroupRecCacheData data;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BThreatLevelGroupRecData.class);
}
