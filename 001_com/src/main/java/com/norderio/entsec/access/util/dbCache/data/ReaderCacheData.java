/*
 * Holds a reader's name plus three sets of uuids: the access rights that grant it, and the zones
 * it leads into and out of. The reader record or any of its three kinds of join can create the
 * entry, so it may start with only one of these filled. It counts as empty only once the name and
 * all three sets are empty. Every method synchronizes on the object, so joins can arrive and
 * lookups can run from different threads.
 */
package com.norderio.entsec.access.util.dbCache.data;

import com.norderio.entsec.access.orion.BAccReaderJoin;
import com.norderio.entsec.access.orion.BAccReaderRec;
import com.norderio.entsec.access.orion.BEntryReaderZoneJoin;
import com.norderio.entsec.access.orion.BExitReaderZoneJoin;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.baja.util.BUuid;

/** A reader in the cache: its name, the rights it grants, the zones it leads into and out of. */
public class ReaderCacheData
  extends AbstractCacheData
{
  public ReaderCacheData(BAccReaderRec reader) { setReaderData(reader); }
  /**
   * Each join constructor fills one set and leaves the name empty until the reader record arrives
   * through setReaderData.
   */
  public ReaderCacheData(BAccReaderJoin join) { insertAccessRight(join); }
  public ReaderCacheData(BEntryReaderZoneJoin join) { insertEntryZone(join); }
  public ReaderCacheData(BExitReaderZoneJoin join) { insertExitZone(join); }

  public synchronized void setReaderData(BAccReaderRec reader) { readerName = reader.getReaderName(); }

  /**
   * The sets drop duplicates and keep insertion order. A join whose reference is missing stores
   * BUuid.NULL, and deleting BUuid.NULL removes it.
   */
  public synchronized void insertAccessRight(BAccReaderJoin join) { accessRights.add(uuid(join.getAccessRight())); }
  public synchronized void deleteAccessRight(BUuid uuid) { accessRights.remove(uuid); }
  public synchronized void insertEntryZone(BEntryReaderZoneJoin join) { entryZones.add(uuid(join.getAccessZone())); }
  public synchronized void deleteEntryZone(BUuid uuid) { entryZones.remove(uuid); }
  public synchronized void insertExitZone(BExitReaderZoneJoin join) { exitZones.add(uuid(join.getAccessZone())); }
  public synchronized void deleteExitZone(BUuid uuid) { exitZones.remove(uuid); }

  /** A record of the reader made from the cached values. */
  public synchronized BAccReaderRec getReader(BUuid uuid)
  {
    BAccReaderRec rec = new BAccReaderRec();
    rec.setUuid(uuid);
    rec.setReaderName(readerName);
    return rec;
  }

  public synchronized String getReaderName() { return readerName; }
  /**
   * The getters return a new array built under the lock, so a caller can iterate over it while
   * joins change the set.
   */
  public synchronized BUuid[] getAccessRightUuids() { return accessRights.toArray(new BUuid[0]); }
  public synchronized boolean containsAccessRight(BUuid uuid) { return accessRights.contains(uuid); }
  public synchronized BUuid[] getEntryZoneUuids() { return entryZones.toArray(new BUuid[0]); }
  public synchronized boolean containsEntryZone(BUuid uuid) { return entryZones.contains(uuid); }
  public synchronized BUuid[] getExitZoneUuids() { return exitZones.toArray(new BUuid[0]); }
  public synchronized boolean containsExitZone(BUuid uuid) { return exitZones.contains(uuid); }

  /** Empty without a name, access rights and zones. */
  public synchronized boolean isEmpty()
  {
    return readerName.isEmpty() && accessRights.isEmpty() && entryZones.isEmpty() && exitZones.isEmpty();
  }

  /**
   * Prints the three sets to standard output, but not the name.
   */
  public synchronized void printMap()
  {
    System.out.println("    Access Rights: " + accessRights);
    System.out.println("    Entry Zones: " + entryZones);
    System.out.println("    Exit Zones: " + exitZones);
  }

  private String readerName = "";
  private final Set<BUuid> accessRights = new LinkedHashSet<>();
  private final Set<BUuid> entryZones = new LinkedHashSet<>();
  private final Set<BUuid> exitZones = new LinkedHashSet<>();
}
