/*
 * Exposes the records a BActivityMonitor returns for a BQL query as a table. The constructor
 * derives start and end time facets from the query's timestamp predicate. load runs the query once
 * and caches every record in list, which backs size, list and the row and column getters, while
 * cursor runs the query afresh on each call and copies the records into an ArrayTableCursor. Both
 * query paths hold a lock shared by every instance, so only one monitor query from this class runs
 * at a time.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.bql.Range;
import com.tridium.bql.RangeSet;
import com.tridium.bql.SelectQuery;
import com.tridium.bql.collection.BqlColumn;
import com.tridium.bql.collection.BqlColumnList;
import com.tridium.bql.collection.PropertyColumn;

import java.util.ArrayList;

import javax.baja.bql.BqlQuery;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.IFilter;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BActivityQueryResult
  extends BObject
  implements BITable
{
  public static final Type TYPE = Sys.loadType(BActivityQueryResult.class);

     public Type getType() { return TYPE; }

  public BActivityQueryResult(BActivityMonitor monitor, BqlQuery query, Context cx)
  {
    this(monitor, query, cx, null);
  }

  /**
   * filter is null for results made by the public constructor and is set only through filter().
   */
  private BActivityQueryResult(BActivityMonitor monitor,
                               BqlQuery query,
                               Context cx,
                               IFilter filter)
  {
    this.monitor    = monitor;
    this.query      = query;
    this.cx        = cx;
    this.filter     = filter;
    this.tableFacets = BFacets.DEFAULT;

    // Only a SelectQuery contributes time facets; any other query keeps BFacets.DEFAULT.
    if ((Object) query instanceof SelectQuery)
    {

      SelectQuery s = (SelectQuery)(Object)query;
      // extract the timestamp ranges and pick oldest and newest
      // timestamps as the table's start and end time
      RangeSet ranges = null;
      // Without a predicate, or when the timestamp range covers everything, no time facets are
      // added.
      if (s.hasPredicate())
      {
        ranges = s.getRange(BActivityRecord.timestamp.getName(), BAbsTime.TYPE, false);
        if (!ranges.isAll())
        {
          // sort and pick oldest/newest
          ranges.sort();
          // After sorting, the first range supplies startTime from its lower bound and the last
          // range supplies endTime from its upper bound; an open bound is skipped. A predicate
          // that limits the timestamp to a single range from a to b gives startTime a and endTime
          // b.
          Range min = ranges.getRange(0);
          Range max = ranges.getRange(ranges.getCount()-1);

          if (min.min != null)
            tableFacets = BFacets.make(tableFacets, BFacets.make("startTime", (BAbsTime)min.min));
          if (max.max != null)
            tableFacets = BFacets.make(tableFacets, BFacets.make("endTime", (BAbsTime)max.max));
        }
      }
    }
  }

//////////////////////////////////////////////////////////////////
// BITable
//////////////////////////////////////////////////////////////////

  public TableCursor cursor()
  {
   
      synchronized (staticLock)
     {
        BActivityMonitor.ConsolidatedCursor c = null;
        try
        {
          // Each call queries the monitor again rather than reusing list, and the consolidated
          // cursor is closed in finally even if copying fails.
          c = (BActivityMonitor.ConsolidatedCursor)monitor.doBqlQuery(query, filter, cx);
          Array array = new Array(BActivityRecord.class);
          while (c.next())
              array.add(c.get());
          // The returned cursor carries the consolidated cursor's context, not cx.
          return new ArrayTableCursor(this, array, c.getContext());
       }
       finally
       {
         if(c != null)
         {
             c.close();
         }
       }
     }
  }

  public BITable filter(IFilter filter)
  {
    // Returns a new, unloaded result that shares the monitor, query and context; this result and
    // its cache are left unchanged.
    return new BActivityQueryResult(monitor, query, cx, filter);
  }

//////////////////////////////////////////////////////////////////
// BITable (derived on top of BITable)
//////////////////////////////////////////////////////////////////

  public int size()
  {
    load();
    return list.size();
  }

  public BObject get(int row)
  {
    load();
    return (BObject)list.get(row);
  }

  public BObject[] list()
  {
    load();
    // The array is created with component type BActivityRecord, so its runtime type matches the
    // records.
    return (BObject[])list.toArray((BObject[])java.lang.reflect.Array.newInstance(BActivityRecord.class, list.size()));
  }

  public BObject[] list(BObject[] array)
  {
    load();
    return (BObject[])list.toArray(array);
  }

  public BITable toTable()
  {
    return this;

  }

//////////////////////////////////////////////////////////////////
// Column Access Table Model
//////////////////////////////////////////////////////////////////

  public ColumnList getColumns()
  {
    // Columns come from a fresh BActivityRecord's properties, one PropertyColumn each, built once
    // and then cached.
    if (columns == null)
    {
      BActivityRecord r = new BActivityRecord();
      Property[] props = r.getPropertiesArray();
      BqlColumn[] cols = new BqlColumn[props.length];

      for (int i = 0; i < props.length; ++i)
      {
        Property p = props[i];
        BFacets facets = null;
        cols[i] = new PropertyColumn(p);
      }

      columns = new BqlColumnList(cols);
    }
    return columns;
  }

  /**
   * Row getters load on first use; a row outside the cached list throws IndexOutOfBoundsException
   * from ArrayList.
   */
  public BObject get(int row, Column column)
  { load(); return ((PropertyColumn) column).get((BObject) list.get(row));  }

  public String getString(int row, Column column)
  { load(); return ((PropertyColumn) column).getString((BObject) list.get(row)); }

  public double getDouble(int row, Column column)
  { load(); return ((PropertyColumn) column).getDouble((BObject) list.get(row)); }

  public float getFloat(int row, Column column)
  { load(); return ((PropertyColumn) column).getFloat((BObject) list.get(row)); }

  public int getInt(int row, Column column)
  { load(); return ((PropertyColumn) column).getInt((BObject) list.get(row)); }

  public long getLong(int row, Column column)
  { load(); return ((PropertyColumn) column).getLong((BObject) list.get(row)); }

  public boolean getBoolean(int row, Column column)
  { load(); return ((PropertyColumn) column).getBoolean((BObject) list.get(row)); }

  public int getFlags(int row, Column column)
  { load(); return ((PropertyColumn) column).getFlags((BObject) list.get(row)); }

  public BFacets getFacets(int row, Column column)
  { load(); return ((PropertyColumn) column).getFacets((BObject) list.get(row)); }

  public BFacets getTableFacets()
  { return tableFacets; }

//////////////////////////////////////////////////////////////////
// Load
//////////////////////////////////////////////////////////////////

  private synchronized void load()
  {
    // Once list is set it is never refreshed, so later changes to the monitor's records are not
    // seen by this result.
    if (list != null)
      return;
    
    // The instance lock keeps two callers from loading one result twice; the static lock then
    // serializes the query with every other result's load and cursor calls.
    synchronized (staticLock)   
    {         
     BActivityMonitor.ConsolidatedCursor c = null;             
    
    try                  
    {
      c = (BActivityMonitor.ConsolidatedCursor)monitor.doBqlQuery(query, filter, cx);      
    list = new ArrayList(128);
    while (c.next()) list.add(c.get());
    }           

    finally                  
    {
      if(c != null)
          c.close();
    }
        
  }
 }

  /**
   * Static, so it is shared by all instances.
   */
  private static Object staticLock =  new Object();
  
  private BActivityMonitor monitor;
  private BqlQuery query;
  private ArrayList list;
  private ColumnList columns;
  private IFilter filter;
  private BFacets tableFacets;
  private Context cx;

}
