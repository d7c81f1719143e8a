/*
 * Holds a floor's display path and the set of access right uuids that reach it. Either the floor
 * record or one of its access right joins can create the entry, so it may exist with only a path
 * or only rights. Every method synchronizes on the object, so the set can be changed and read from
 * different threads.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BAccFloorJoin;
import com.norderio.entsec.access.orion.BAccFloorRec;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.baja.util.BUuid;

/** What the cache keeps of an elevator floor: its display path and the access rights that give it. */
public class FloorCacheData
  extends AbstractCacheData
{
  public FloorCacheData(BAccFloorRec floor) { setFloorData(floor); }
  /**
   * An entry made from a join starts with an empty path and stays non-empty while it holds any
   * right.
   */
  public FloorCacheData(BAccFloorJoin join) { insertAccessRight(join); }

  public synchronized void setFloorData(BAccFloorRec floor) { floorDisplayPath = floor.getFloorDisplayPath(); }

  /**
   * The set ignores a duplicate uuid and keeps insertion order; a join with no access right
   * reference adds BUuid.NULL.
   */
  public synchronized void insertAccessRight(BAccFloorJoin join) { accessRights.add(uuid(join.getAccessRight())); }
  public synchronized void deleteAccessRight(BUuid uuid) { accessRights.remove(uuid); }

  /** A record of the floor made from the cached values. */
  public synchronized BAccFloorRec getFloor(BUuid uuid)
  {
    BAccFloorRec rec = new BAccFloorRec();
    rec.setUuid(uuid);
    rec.setFloorDisplayPath(floorDisplayPath);
    return rec;
  }

  public synchronized String getFloorDisplayPath() { return floorDisplayPath; }
  public synchronized BUuid[] getAccessRightUuids() { return accessRights.toArray(new BUuid[0]); }
  public synchronized boolean containsAccessRight(BUuid uuid) { return accessRights.contains(uuid); }

  /** Empty without a path and access rights. */
  public synchronized boolean isEmpty() { return floorDisplayPath.isEmpty() && accessRights.isEmpty(); }

  public synchronized void printMap() { System.out.println("    Access Rights: " + accessRights); }

  private String floorDisplayPath = "";
  private final Set<BUuid> accessRights = new LinkedHashSet<>();
}
