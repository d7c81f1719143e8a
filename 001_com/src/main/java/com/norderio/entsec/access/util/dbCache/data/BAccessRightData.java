/*
 * Pairs an access right uuid with its cached data in a BObject so it can be handed out as a Baja
 * object. Both are fixed at construction, and the data is held by reference, so later changes to
 * that holder show through here.
 */
package com.norderio.entsec.access.util.dbCache.data;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

/** A cached access right: its uuid and data. */
public class BAccessRightData
  extends BObject
{
  public BAccessRightData(BUuid accessRightUuid, AccessRightCacheData data)
  {
    this.accessRightUuid = accessRightUuid;
    this.data = data;
  }

  public BUuid getAccessRightUuid() { return accessRightUuid; }
  public AccessRightCacheData getAccessRightCacheData() { return data; }

  private final BUuid accessRightUuid;
  private final AccessRightCacheData data;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessRightData.class);
}
