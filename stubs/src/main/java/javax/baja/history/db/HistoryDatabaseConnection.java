/* Host stand-in: a connection to the history database: create, look up, append to, read, clear and delete histories. */
package javax.baja.history.db;

import java.io.IOException;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.history.HistoryException;
import javax.baja.history.HistoryNotFoundException;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;

public class HistoryDatabaseConnection
  implements HistorySpaceConnection
{
  HistoryDatabaseConnection(BHistoryDatabase db) { this.db = db; }

  public boolean exists(BHistoryId id) { return db.exists(id); }

  public BIHistory createHistory(BHistoryConfig config)
  {
    db.create(config);
    return new BLocalHistory(db, config.getId());
  }

  /** The history of the id, or null when there is none. */
  public BIHistory getHistory(BHistoryId id) { return db.exists(id) ? new BLocalHistory(db, id) : null; }

  /** Every history of the database. */
  public BIHistory[] getHistories()
  {
    BHistoryId[] ids = db.ids();
    BIHistory[] histories = new BIHistory[ids.length];
    for (int i = 0; i < ids.length; i++) histories[i] = new BLocalHistory(db, ids[i]);
    return histories;
  }

  public void reconfigureHistory(BHistoryConfig config) { db.reconfigure(config); }

  /** Stores a copy of the record, made through its write method. */
  public void append(BIHistory history, BHistoryRecord record) { db.append(history.getId(), record); }

  /** The records in time order, each a new record read back through its read method. */
  public BHistoryRecord[] getRecords(BIHistory history) { return db.records(history.getId()); }

  public int getRecordCount(BIHistory history) { return db.count(history.getId()); }

  /** The timestamp of the newest record, or BAbsTime.NULL when there is none. */
  public BAbsTime getLastTimestamp(BIHistory history) { return db.lastTimestamp(history.getId()); }

////////////////////////////////////////////////////////////////
// HistorySpaceConnection: every ord is checked before any history changes
////////////////////////////////////////////////////////////////

  public void clearAllRecords(BOrd[] histories)
  {
    synchronized (db) { for (BHistoryId id : ids(histories)) db.clear(id, null); }
  }

  public void deleteHistories(BOrd[] histories)
  {
    synchronized (db) { for (BHistoryId id : ids(histories)) db.delete(id); }
  }

  public void clearOldRecords(BOrd[] histories, BAbsTime beforeTime)
  {
    if (beforeTime == null || beforeTime.isNull()) throw new HistoryException("clearOldRecords needs a time");
    synchronized (db) { for (BHistoryId id : ids(histories)) db.clear(id, beforeTime); }
  }

  /** The ids of ords such as "history:/station/name"; HistoryNotFoundException for one naming no history. */
  private BHistoryId[] ids(BOrd[] ords)
  {
    BHistoryId[] ids = new BHistoryId[ords.length];
    for (int i = 0; i < ords.length; i++)
    {
      String ord = ords[i].encodeToString();
      String query = ord.substring(ord.lastIndexOf('|') + 1).trim();
      if (!query.startsWith("history:")) throw new HistoryException("Not a history ord: " + ord);
      try { ids[i] = (BHistoryId)BHistoryId.NULL.decodeFromString(query.substring(8)); }
      catch (IOException e) { throw new HistoryException(e.getMessage()); }
      if (!db.exists(ids[i])) throw new HistoryNotFoundException("No history " + ord);
    }
    return ids;
  }

  /** The database stays open; a connection holds nothing to release. */
  public void close() {}

  private final BHistoryDatabase db;
}
