/*
 * Loads each access database cache at start and then keeps them in step with the database. As an
 * Orion listener it receives every inserted, updated or deleted record, and changed routes the
 * record by its class to the static insert, update or delete method of the cache that keeps that
 * kind. Each cache call is passed this object, so a deletion can spread into other caches through
 * the remove methods here; a deleted access right, for example, leaves persons, readers and
 * floors. The getters and remove methods are the other entry points, and lookups give results only
 * after init has run.
 */
package com.norderio.entsec.access.util.dbCache;

import com.norderio.entsec.BEnterpriseSecurityService;
import com.norderio.entsec.access.orion.BAccFloorJoin;
import com.norderio.entsec.access.orion.BAccFloorRec;
import com.norderio.entsec.access.orion.BAccReaderJoin;
import com.norderio.entsec.access.orion.BAccReaderRec;
import com.norderio.entsec.access.orion.BAccessRight;
import com.norderio.entsec.access.orion.BAccessZoneRec;
import com.norderio.entsec.access.orion.BBadge;
import com.norderio.entsec.access.orion.BEntryReaderZoneJoin;
import com.norderio.entsec.access.orion.BExitReaderZoneJoin;
import com.norderio.entsec.access.orion.BNiagaraIntegrationID;
import com.norderio.entsec.access.orion.BPerson;
import com.norderio.entsec.access.orion.BPersonAccJoin;
import com.norderio.entsec.access.orion.BPersonZoneJoin;
import com.norderio.entsec.access.orion.BSupervisorZoneJoin;
import com.norderio.entsec.access.orion.BThreatLevelBadgeJoin;
import com.norderio.entsec.access.orion.BWiegandFormat;
import com.norderio.entsec.access.util.dbCache.data.BAccessRightData;
import com.norderio.entsec.access.util.dbCache.data.BThreatLevelBadgeJoinData;
import com.norderio.entsec.orionTools.BScheduleRec;
import com.norderio.entsec.threat.BThreatLevelGroupRec;
import com.tridium.orion.BIOrionObject;
import com.tridium.orion.OrionListener;
import com.tridium.orion.OrionSession;

import javax.baja.util.BUuid;

/**
 * The access database caches of one access control service: loads them from the database and
 * keeps them following its changes.
 */
public class DbCache
  implements OrionListener
{
  /** Loads the caches, each after those it looks up (formats, zones), and follows the database. */
  public void init(OrionSession session)
  {
    // The listener is added only after all eleven loads, so no change notice reaches a cache
    // before it has been filled.
    WiegandFormatCache.initWiegandFormats(this, session);
    ScheduleRecCache.initScheduleRecs(this, session);
    // Schedules, integration ids and threat level groups load before access rights, because
    // AccessRightCacheData keeps a uuid reference to each of those three.
    NiagaraIntegrationIdCache.initNiagaraIntegrationIds(this, session);
    ThreatLevelGroupRecCache.initThreatLevelGroupRecs(this, session);
    AccessRightCache.initAccessRights(this, session);
    AccessZoneCache.initAccessZones(this, session);
    BadgeCache.initBadges(this, session);
    // Badge joins load after badges and threat level groups, the two things each join connects.
    ThreatLevelBadgeJoinCache.initThreatLevelBadgeJoins(this, session);
    PersonCache.initPersons(this, session);
    ReaderCache.initReaders(this, session);
    FloorCache.initFloors(this, session);
    // The flag lets a second init reload every cache without registering this listener twice,
    // which would deliver each change twice.
    if (!listening) session.getOrionDatabase().addListener(this);
    listening = true;
  }

  /** True where the station is a supervisor, which keeps no access caches. */
  public boolean isRunningOnSupervisor()
  {
    return BEnterpriseSecurityService.isWorkstation();
  }

  /**
   * The three getters pass straight to the static lookups of their caches and return whatever
   * those hold, so they depend on init having loaded them.
   */
  public BAccessRightData getAccessRightData(BUuid accessRightUuid) { return AccessRightCache.getAccessRightData(accessRightUuid); }

  public BAccessZoneRec getAccessZone(BUuid accessZoneUuid) { return AccessZoneCache.getAccessZone(accessZoneUuid); }

  public BWiegandFormat getWiegandFormat(BUuid wiegandFormatUuid) { return WiegandFormatCache.getWiegandFormat(wiegandFormatUuid); }

////////////////////////////////////////////////////////////////
// Removals that reach the other caches
////////////////////////////////////////////////////////////////

  /** A removed access right leaves the persons, readers and floors that had it. */
  public void removeAccessRights(OrionSession session, BAccessRight accessRight)
  {
    // Spreads one access right deletion over the three caches that hold access right references;
    // this object keeps nothing itself and returns nothing.
    PersonCache.removePersonsAccessRight(this, session, accessRight);
    ReaderCache.removeReaderRecsAccessRight(this, session, accessRight);
    FloorCache.removeFloorRecsAccessRight(this, session, accessRight);
  }

  /** A removed zone leaves the persons in it and the readers that lead into and out of it. */
  public void removeAccessZones(OrionSession session, BAccessZoneRec accessZone)
  {
    PersonCache.removePersonsAccessZone(this, session, accessZone);
    ReaderCache.removeReaderRecsAccessZone(this, session, accessZone);
  }

  /** Nothing else keeps a badge's threat level join. */
  public void removeThreatLevelBadgeJoins(BThreatLevelBadgeJoin join)
  {
  }

  /** A removed threat level group takes the badges' joins to it along. */
  public void removeThreatLevelGroupRecs(BThreatLevelGroupRec group)
  {
    // Scans every cached badge join and deletes, by badge id, those whose group uuid equals the
    // removed group's. For example, with badges A and B joined to group G and badge C joined to H,
    // removing G deletes the entries for A and B and leaves C.
    BThreatLevelBadgeJoinData[] joins = ThreatLevelBadgeJoinCache.getThreatLevelBadgeJoinDataArr();
    for (int i = 0; i < joins.length; i++)
      if (group.getUuid().equals(joins[i].getThreatLevelBadgeJoinCacheData().getThreatLevelGroupUuid()))
        ThreatLevelBadgeJoinCache.deleteThreatLevelBadgeJoin(this, joins[i].getBadgeId());
  }

////////////////////////////////////////////////////////////////
// OrionListener
////////////////////////////////////////////////////////////////

  public void orionObjectInserted(OrionSession s, BIOrionObject o) { changed(s, o, INSERTED); }

  /**
   * The three listener callbacks differ only in the change code they pass to changed, so every
   * kind of record goes through the same dispatch.
   */
  public void orionObjectUpdated(OrionSession s, BIOrionObject o) { changed(s, o, UPDATED); }

  public void orionObjectDeleted(OrionSession s, BIOrionObject o) { changed(s, o, DELETED); }

  /** Hands a record inserted, updated or deleted in the database to the cache that keeps its kind. */
  private void changed(OrionSession s, BIOrionObject o, int change)
  {
    // A record is tested against the kinds in turn and goes to the first that matches; a record of
    // any other kind falls through every branch and is ignored.
    if (o instanceof BPerson)
    {
      BPerson r = (BPerson)o;
      // Within each branch, INSERTED and UPDATED are tested explicitly and any other code is taken
      // as a deletion.
      if (change == INSERTED) PersonCache.insertPerson(this, r);
      else if (change == UPDATED) PersonCache.updatePerson(this, r);
      else PersonCache.deletePerson(this, r);
    }
    else if (o instanceof BBadge)
    {
      BBadge r = (BBadge)o;
      if (change == INSERTED) BadgeCache.insertBadge(this, r);
      else if (change == UPDATED) BadgeCache.updateBadge(this, r);
      else BadgeCache.deleteBadge(this, r);
    }
    else if (o instanceof BAccessRight)
    {
      // Access right, access zone and threat level group deletions are the ones given the session,
      // which is the same argument the remove methods above take.
      BAccessRight r = (BAccessRight)o;
      if (change == INSERTED) AccessRightCache.insertAccessRight(this, r);
      else if (change == UPDATED) AccessRightCache.updateAccessRight(this, r);
      else AccessRightCache.deleteAccessRight(this, s, r);
    }
    else if (o instanceof BAccessZoneRec)
    {
      BAccessZoneRec r = (BAccessZoneRec)o;
      if (change == INSERTED) AccessZoneCache.insertAccessZone(this, r);
      else if (change == UPDATED) AccessZoneCache.updateAccessZone(this, r);
      else AccessZoneCache.deleteAccessZone(this, s, r);
    }
    else if (o instanceof BPersonAccJoin)
    {
      BPersonAccJoin r = (BPersonAccJoin)o;
      if (change == INSERTED) PersonCache.insertAccessRight(this, r);
      else if (change == UPDATED) PersonCache.updateAccessRight(this, r);
      else PersonCache.deleteAccessRight(this, r);
    }
    else if (o instanceof BPersonZoneJoin)
    {
      BPersonZoneJoin r = (BPersonZoneJoin)o;
      if (change == INSERTED) PersonCache.insertPersonZone(this, r);
      else if (change == UPDATED) PersonCache.updatePersonZone(this, r);
      else PersonCache.deletePersonZone(this, r);
    }
    else if (o instanceof BSupervisorZoneJoin)
    {
      BSupervisorZoneJoin r = (BSupervisorZoneJoin)o;
      if (change == INSERTED) PersonCache.insertSupervisorZone(this, r);
      else if (change == UPDATED) PersonCache.updateSupervisorZone(this, r);
      else PersonCache.deleteSupervisorZone(this, r);
    }
    else if (o instanceof BAccReaderRec)
    {
      BAccReaderRec r = (BAccReaderRec)o;
      if (change == INSERTED) ReaderCache.insertReader(this, r);
      else if (change == UPDATED) ReaderCache.updateReader(this, r);
      else ReaderCache.deleteReader(this, r);
    }
    else if (o instanceof BAccReaderJoin)
    {
      // Reader joins, and the entry and exit zone joins below, have only two paths: a deleted join
      // is removed, and both inserts and updates go to the insert method.
      if (change == DELETED) ReaderCache.deleteAccessRight(this, (BAccReaderJoin)o);
      else ReaderCache.insertAccessRight(this, (BAccReaderJoin)o);
    }
    else if (o instanceof BEntryReaderZoneJoin)
    {
      if (change == DELETED) ReaderCache.deleteEntryZone(this, (BEntryReaderZoneJoin)o);
      else ReaderCache.insertEntryZone(this, (BEntryReaderZoneJoin)o);
    }
    else if (o instanceof BExitReaderZoneJoin)
    {
      if (change == DELETED) ReaderCache.deleteExitZone(this, (BExitReaderZoneJoin)o);
      else ReaderCache.insertExitZone(this, (BExitReaderZoneJoin)o);
    }
    else if (o instanceof BAccFloorRec)
    {
      BAccFloorRec r = (BAccFloorRec)o;
      if (change == INSERTED) FloorCache.insertFloor(this, r);
      else if (change == UPDATED) FloorCache.updateFloor(this, r);
      else FloorCache.deleteFloor(this, r);
    }
    else if (o instanceof BAccFloorJoin)
    {
      // Floor joins follow the same two-path rule, so an update is handed to insertAccessRight.
      if (change == DELETED) FloorCache.deleteAccessRight(this, (BAccFloorJoin)o);
      else FloorCache.insertAccessRight(this, (BAccFloorJoin)o);
    }
    else if (o instanceof BScheduleRec)
    {
      BScheduleRec r = (BScheduleRec)o;
      if (change == INSERTED) ScheduleRecCache.insertScheduleRec(this, r);
      else if (change == UPDATED) ScheduleRecCache.updateScheduleRec(this, r);
      else ScheduleRecCache.deleteScheduleRec(this, r);
    }
    else if (o instanceof BThreatLevelGroupRec)
    {
      BThreatLevelGroupRec r = (BThreatLevelGroupRec)o;
      if (change == INSERTED) ThreatLevelGroupRecCache.insertThreatLevelGroupRec(this, r);
      else if (change == UPDATED) ThreatLevelGroupRecCache.updateThreatLevelGroupRec(this, r);
      else ThreatLevelGroupRecCache.deleteThreatLevelGroupRec(this, s, r);
    }
    else if (o instanceof BThreatLevelBadgeJoin)
    {
      BThreatLevelBadgeJoin r = (BThreatLevelBadgeJoin)o;
      if (change == INSERTED) ThreatLevelBadgeJoinCache.insertThreatLevelBadgeJoin(this, r);
      else if (change == UPDATED) ThreatLevelBadgeJoinCache.updateThreatLevelBadgeJoin(this, r);
      else ThreatLevelBadgeJoinCache.deleteThreatLevelBadgeJoin(this, r);
    }
    else if (o instanceof BNiagaraIntegrationID)
    {
      BNiagaraIntegrationID r = (BNiagaraIntegrationID)o;
      if (change == INSERTED) NiagaraIntegrationIdCache.insertNiagaraIntegrationId(this, r);
      else if (change == UPDATED) NiagaraIntegrationIdCache.updateNiagaraIntegrationId(this, r);
      else NiagaraIntegrationIdCache.deleteNiagaraIntegrationId(this, r);
    }
    else if (o instanceof BWiegandFormat)
    {
      BWiegandFormat r = (BWiegandFormat)o;
      // Wiegand format changes are the only ones passed the session on every path, including
      // insert and update.
      if (change == INSERTED) WiegandFormatCache.insertWiegandFormat(this, r, s);
      else if (change == UPDATED) WiegandFormatCache.updateWiegandFormat(this, r, s);
      else WiegandFormatCache.deleteWiegandFormat(this, r, s);
    }
  }

  /**
   * Private change codes used only between the three callbacks and changed; the values only need
   * to differ from one another.
   */
  private static final int INSERTED = 0;
  private static final int UPDATED = 1;
  private static final int DELETED = 2;

  /**
   * False until the first init adds the listener; nothing here removes the listener or sets this
   * back.
   */
  private boolean listening;
}
