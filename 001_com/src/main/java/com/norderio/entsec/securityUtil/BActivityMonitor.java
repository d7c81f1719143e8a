/*
 * Scans every history in the station's history database and keeps those whose records implement
 * the security activity interface. Each record is converted to an activity record, then filtered,
 * sorted and capped. doBqlQuery does this work. cursor runs the held query through
 * BActivityQueryResult, which leads back to the same gathering. started makes sure the query has a
 * base before any of this.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.bql.SelectQuery;

import java.util.ArrayList;
import java.util.List;

import javax.baja.bql.BqlQuery;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.nre.util.IFilter;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The activity monitor: the activity of the station's security histories (those whose records are
 * security activities), newest first. As a table its rows are the activity records its query's
 * predicate keeps; the query lists them with the activity record's columns.
 */
public class BActivityMonitor
  extends BComponent
  implements BITable
{
  /**
   * The query whose predicate filters the rows. started replaces it when it has no base slot.
   */
  public static final Property query = newProperty(0, new BActivityQuery(), null);
  public BActivityQuery getQuery() { return (BActivityQuery)get(query); }
  public void setQuery(BActivityQuery v) { set(query, v, null); }

  /** The most activity records a monitor gives; 0 or less for no limit. */
  public static final int MAX_RESULT_SIZE = 1000;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BActivityMonitor.class);

  /** A query without a base is made anew over this monitor. */
  public void started() throws Exception
  {
    // The query needs a base slot. A query without one is replaced by a new query over this
    // monitor rather than edited.
    if (getQuery().get("base") == null)
      setQuery(new BActivityQuery(this));
  }

  public TableCursor cursor()
  {
    // Each call builds a fresh BQL query and result from the current query, so changes to the
    // query show on the next cursor.
    return new BActivityQueryResult(this, BqlQuery.make(getQuery()), null).cursor();
  }

  /**
   * The activity records of the security histories that the query's predicate and the filter
   * keep, newest first, at most MAX_RESULT_SIZE.
   */
  public Cursor doBqlQuery(BqlQuery bql, IFilter filter, Context cx)
  {
    List<BActivityRecord> list = new ArrayList<>();
    // The history service must be present. The connection is opened under the caller's context,
    // and the finally block closes it even if a read throws.
    HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(cx);
    try
    {
      BIHistory[] histories = conn.getHistories();
      for (int i = 0; i < histories.length; i++)
      {
        // Only histories whose record type resolves to a security activity are read. Any other
        // record would fail the cast below.
        if (!histories[i].getConfig().getRecordType().getResolvedType().is(BISecurityActivity.TYPE)) continue;
        BHistoryRecord[] records = conn.getRecords(histories[i]);
        for (int j = 0; j < records.length; j++)
        {
          BActivityRecord a = ((BISecurityActivity)records[j]).convertToActivity(cx);
          // A BQL query that is not a select applies no predicate, and a null filter keeps
          // everything. A record is kept only when both accept it.
          if ((!(bql instanceof SelectQuery) || ((SelectQuery)bql).accept(a)) && (filter == null || filter.accept(a)))
            list.add(a);
        }
      }
    }
    finally
    {
      conn.close();
    }
    // Timestamps are compared in reverse, so the newest record comes first and the cap below keeps
    // the newest ones.
    list.sort((a, b) -> Long.compare(b.getTimestamp().getMillis(), a.getTimestamp().getMillis()));
    // With 2500 matches, the 1000 newest are kept. subList is a view over the full list.
    if (MAX_RESULT_SIZE > 0 && list.size() > MAX_RESULT_SIZE)
      list = list.subList(0, MAX_RESULT_SIZE);
    return new ConsolidatedCursor(list, cx);
  }

  /**
   * The activity records gathered from the histories, in order.
   */
  public static class ConsolidatedCursor
    implements Cursor
  {
    ConsolidatedCursor(List<BActivityRecord> records, Context cx)
    {
      this.records = records;
      this.cx = cx;
    }

    /**
     * The index starts at -1, so the first next moves it to 0. next must be called before get.
     */
    public boolean next() { return ++index < records.size(); }
    public BObject get() { return records.get(index); }
    /**
     * Nothing is held open here: the records are already in a list, and the connection was closed
     * before the cursor was made.
     */
    public void close() {}
    public Context getContext() { return cx; }

    private final List<BActivityRecord> records;
    private final Context cx;
    private int index = -1;
  }
}
