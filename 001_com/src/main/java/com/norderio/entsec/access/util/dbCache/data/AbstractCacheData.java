/*
 * Base of the per-record holders, each of which defines its own isEmpty.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.util.dbCache.AbstractCache;
import com.tridium.orion.BRef;

import javax.baja.util.BUuid;

/** The data a cache keeps for one record; a cache drops an entry whose data is empty. */
public abstract class AbstractCacheData
  extends AbstractCache
{
  public abstract boolean isEmpty();

  /** The uuid a reference names, or BUuid.NULL. */
  protected static BUuid uuid(BRef ref)
  {
    // Null references and ids that are not a BUuid both give BUuid.NULL, so callers never receive
    // null.
    return ref != null && ref.getId() instanceof BUuid ? (BUuid)ref.getId() : BUuid.NULL;
  }
}
