/* Host stand-in: a history of the station's history database, looked up by its id on each use. */
package javax.baja.history.db;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

final class BLocalHistory
  extends BObject
  implements BIHistory
{
  BLocalHistory(BHistoryDatabase db, BHistoryId id) { this.db = db; this.id = id; }

  public BHistoryId getId() { return id; }
  public BHistoryConfig getConfig() { return db.config(id); }

  /** The id, the record count and each record's timestamp. */
  public String toString(Context cx)
  {
    BHistoryRecord[] records = db.records(id);
    StringBuilder sb = new StringBuilder(id + ": " + records.length + " records");
    for (BHistoryRecord r : records) sb.append("\n  ").append(r.getTimestamp());
    return sb.toString();
  }

  /** Steps through the records in time order. */
  public Cursor cursor()
  {
    java.util.Iterator<BHistoryRecord> it = java.util.Arrays.asList(db.records(id)).iterator();
    return new Cursor() {
      BObject current;
      public boolean next() { current = it.hasNext() ? it.next() : null; return current != null; }
      public BObject get() { return current; }
      public void close() {}
    };
  }

  private final BHistoryDatabase db;
  private final BHistoryId id;

  public static final Type TYPE = Sys.loadType(BLocalHistory.class);
  public Type getType() { return TYPE; }
}
