/* Host stand-in: the station's history database: histories by id, each with its config and its records in time order, kept as the bytes each record wrote. */
package javax.baja.history.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.HistoryDeletedException;
import javax.baja.history.HistoryException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryDatabase
  extends BObject
{
  public HistoryDatabaseConnection getDbConnection(Context cx) { return new HistoryDatabaseConnection(this); }

////////////////////////////////////////////////////////////////
// Storage, used by the connections
////////////////////////////////////////////////////////////////

  private static final class Stored
  {
    Stored(BHistoryConfig config) { this.config = config; }
    BHistoryConfig config;
    final List<Rec> records = new ArrayList<>();
  }

  private record Rec(long millis, byte[] bytes) {}

  private Stored stored(BHistoryId id)
  {
    Stored s = histories.get(id);
    if (s == null) throw new HistoryDeletedException("No history " + id);
    return s;
  }

  synchronized boolean exists(BHistoryId id) { return histories.containsKey(id); }

  synchronized BHistoryId[] ids() { return histories.keySet().toArray(new BHistoryId[0]); }

  synchronized void create(BHistoryConfig config)
  {
    if (config.getId().isNull()) throw new HistoryException("A history needs an id");
    if (histories.containsKey(config.getId())) throw new HistoryException("History exists: " + config.getId());
    histories.put(config.getId(), new Stored((BHistoryConfig)config.newCopy()));
  }

  /** The capacity and source may change; the record type may not. */
  synchronized void reconfigure(BHistoryConfig config)
  {
    Stored s = stored(config.getId());
    if (!config.getRecordType().equals(s.config.getRecordType()))
      throw new HistoryException("History " + config.getId() + " keeps " + s.config.getRecordType());
    s.config = (BHistoryConfig)config.newCopy();
    trim(s);
  }

  synchronized BHistoryConfig config(BHistoryId id) { return (BHistoryConfig)stored(id).config.newCopy(); }

  synchronized void delete(BHistoryId id) { stored(id); histories.remove(id); }

  /** Stores a copy of the record made through its write method, after the records not newer than it; past the capacity the oldest go. */
  synchronized void append(BHistoryId id, BHistoryRecord rec)
  {
    Stored s = stored(id);
    if (!rec.getType().getTypeSpec().equals(s.config.getRecordType()))
      throw new HistoryException("History " + id + " keeps " + s.config.getRecordType() + ", not " + rec.getType());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try { rec.write(new DataOutputStream(bytes)); }
    catch (IOException e) { throw new HistoryException("Cannot write a record of " + id + ": " + e); }
    long t = rec.getTimestamp().getMillis();
    int at = s.records.size();
    while (at > 0 && s.records.get(at - 1).millis() > t) at--;
    s.records.add(at, new Rec(t, bytes.toByteArray()));
    trim(s);
  }

  private static void trim(Stored s)
  {
    // Past the capacity this stub always drops the oldest records, whereas a host history config
    // also has a full policy that can stop collecting instead.
    int max = s.config.getCapacity().getMaxRecords();
    while (max > 0 && s.records.size() > max) s.records.remove(0);
  }

  /** New records of the history's record type, each read back from its stored bytes. */
  synchronized BHistoryRecord[] records(BHistoryId id)
  {
    Stored s = stored(id);
    BHistoryRecord[] out = new BHistoryRecord[s.records.size()];
    for (int i = 0; i < out.length; i++)
    {
      BHistoryRecord r = (BHistoryRecord)s.config.getRecordType().getInstance();
      try { out[i] = r.read(new DataInputStream(new ByteArrayInputStream(s.records.get(i).bytes()))); }
      catch (IOException e) { throw new HistoryException("Cannot read record " + i + " of " + id + ": " + e); }
    }
    return out;
  }

  synchronized int count(BHistoryId id) { return stored(id).records.size(); }

  synchronized BAbsTime lastTimestamp(BHistoryId id)
  {
    List<Rec> r = stored(id).records;
    return r.isEmpty() ? BAbsTime.NULL : BAbsTime.make(r.get(r.size() - 1).millis());
  }

  /** Removes the records older than the time (all of them when it is null). */
  synchronized void clear(BHistoryId id, BAbsTime before)
  {
    stored(id).records.removeIf(r -> before == null || r.millis() < before.getMillis());
  }

  /**
   * Histories live only in this map and are lost when the process ends, unlike the host database,
   * which keeps them on disk.
   */
  private final Map<BHistoryId, Stored> histories = new LinkedHashMap<>();

  public static final Type TYPE = Sys.loadType(BHistoryDatabase.class);
  public Type getType() { return TYPE; }
}
