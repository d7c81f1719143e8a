package com.norderio.entsec.securityUtil.query.consolidated;

import com.tridium.bql.filter.BStringFilter;

import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.IFilter;
import javax.baja.query.BQuery;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Wrapper for the table resulting from a BConsolidatedQuery.
 */
@SuppressWarnings("deprecation")
public class BConsolidatedQueryResult 
  extends BObject 
  implements BITable
{
  
  @SuppressWarnings("deprecation")
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConsolidatedQueryResult.class);

  /**
   *  Constructor
   */
  public BConsolidatedQueryResult(  BConsolidatedQuery monitor, BStringFilter stationFilter, BOrd baseOrd, BQuery query, int sortCol, 
                        boolean sortAsc, Context cx)
  {
    // Starts with no row filter; filter() is what supplies one.
    this(monitor, stationFilter, baseOrd, query, sortCol, sortAsc, cx, null);
  }

  /**
   *  Constructor
   */
  private BConsolidatedQueryResult(  BConsolidatedQuery monitor, BStringFilter stationFilter, BOrd baseOrd, BQuery query, int sortCol, 
      boolean sortAsc, Context cx, IFilter filter)
  {
    this.monitor = monitor;
    this.stationFilter = stationFilter;
    this.baseOrd = baseOrd;
    this.query = query;
    this.sortCol = sortCol;
    this.sortAsc = sortAsc;
    this.cx = cx;
    this.filter = filter;
  }

  /**
   *  Get row data
   */
  public TableCursor cursor()
  {
    return new ConsolidatedTableCursor(this);
  }
  
  /**
   *  Lazy-filter this table with the specified filter. The returned
   *  table does not run the query until its contents are accessed.
   */
  public BITable filter(IFilter filter)
  {
    // Returns a new, unloaded result with the same query parameters plus the filter. The query
    // then runs again for the filtered copy.
    return new BConsolidatedQueryResult(monitor, stationFilter, baseOrd, query, sortCol, sortAsc, cx, filter);
  }
  
  /**
   * Get row count 
   */
  public int size() 
  {
    load();
    return list.size();
  }

  /**
   * Get specified row
   */
  public BObject get(int index) 
  {
    load();
    return (BConsolidatedRow)list.get(index);
  }

  /**
   *  Return all rows as a new array.
   */
  public BObject[] list()
  {
    load();
    int size = list.size();
    BObject[] result = new BObject[size];
    for (int i=0; i<size; i++)
    {
      result[i] = (BConsolidatedRow)list.get(i);
    }
    return result;
  }

  /**
   *  Load the specified array with the row values.
   *  If there isn't enough room in the specified array, then
   *  a new array is returned.  In any case,
   *  this method returns the array loaded with the values.
   */
  public BObject[] list(BObject[] in)
  {
    load();
    int size = list.size();
    if (in.length < size) 
      in = new BObject[size];
    for (int i=0; i<size; i++)
    {
      // Unlike list(), this fills the array with each row's value object, not the BConsolidatedRow
      // itself.
      in[i] = ((BConsolidatedRow)list.get(i)).getValue();
    }
    // A null marks the end of the rows when the supplied array is longer than the result.
    if (in.length > size) 
      in[size] = null;
    return in;
  }

  /**
   * Return this object as a BITable.
   */
  public BITable toTable() 
  {
    return this;
  }

  /**
   * Return column information
   */
  public ColumnList getColumns() 
  {
    load();
    return columns;
  }

  /**
   *  Get cell value
   */
  public BObject get(int row, Column col) 
  {
    load();
    return ((BConsolidatedRow)list.get(row)).get(col);
  }

  /**
   *  Get a cell value as a string.
   */
  public String getString(int row, Column col)
  { 
    load();
    return ((BConsolidatedRow)list.get(row)).getString(col);
  }


  /**
   *  Get a cell value as a double.
   */
  public double getDouble(int row, Column col)
  { 
    load();
    return ((BConsolidatedRow)list.get(row)).getDouble(col);
  }

  /**
   *  Get a cell value as a float.
   */
  public float getFloat(int row, Column col)
  { 
    load();
    return ((BConsolidatedRow)list.get(row)).getFloat(col);
  }
  
  /**
   *  Get a cell value as an int.
   */
  public int getInt(int row, Column col)
  { 
    load();
    return ((BConsolidatedRow)list.get(row)).getInt(col);
  }

  /**
   *  Get a cell value as a long.
   */
  public long getLong(int row, Column col)
  { 
    load();
    return ((BConsolidatedRow)list.get(row)).getLong(col);
  }

  /**
   *  Get a cell value as a boolean.
   */
  public boolean getBoolean(int row, Column col)
  { 
    load();
    return ((BConsolidatedRow)list.get(row)).getBoolean(col);
  }

  /**
   *  Get the cell flags.
   */
  public int getFlags(int row, Column col) 
  {
    load();
    return ((BConsolidatedRow)list.get(row)).getFlags(col);
  }

  /**
   * This property holds the cell's facets.
   */
  public BFacets getFacets(int row, Column col) 
  { 
    load();
    return ((BConsolidatedRow)list.get(row)).getFacets(col);
  }

  /**
   *  This property holds the table's facets.
   */
  public BFacets getTableFacets()
  {
    // Does not call load(), so this stays BFacets.NULL until some other accessor has run the
    // query.
    return tableFacets;
  }
  
  /**
   *  Make sure the rows are loaded by running the consolidated query.
   */
  private synchronized void load()
  {
    // Synchronized and cached, so the consolidated query runs at most once per instance, no matter
    // how many accessors or threads ask.
    if (list != null) return;
    Cursor c = monitor.doConsolidatedQuery(stationFilter, baseOrd, query, sortCol, sortAsc, filter, cx);
    list = new ArrayList(128);
    while (c.next())
    {
      BConsolidatedRow row = (BConsolidatedRow)c.get();
      list.add(row);
      // Columns and table facets come from the first row's source table. With no rows, columns
      // stays null.
      if (columns == null)
        columns = row.getTable().getColumns();
      if (tableFacets == BFacets.NULL)
        tableFacets = row.getTable().getTableFacets();
    }
  }

  // attributes
  private BConsolidatedQuery monitor;
  // station filter
  private BStringFilter stationFilter;
  
  private BOrd baseOrd;
  private BQuery query;
  private int sortCol;
  private boolean sortAsc;

  // runtime cache
  private ArrayList list;
  private ColumnList columns;
  private IFilter filter;
  private BFacets tableFacets = BFacets.NULL;
  Context cx;

}
