/*
 * Serves an in-memory Array of records as a forward-only table cursor. advanceCursor steps an
 * index through the array, and row() exposes the element at that index through one reused
 * BActivityRecordRow. The typed getters read a cell from that row and let the PropertyColumn
 * convert it, while get(Column) applies the column directly to the cursor's current element. The
 * array is kept by reference.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.bql.collection.PropertyColumn;
import com.tridium.data.BDataRow;

import javax.baja.collection.AbstractTableCursor;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.Row;
import javax.baja.nre.util.Array;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class ArrayTableCursor extends AbstractTableCursor<BDataRow>
{

public ArrayTableCursor(Array array)
  { this(array, null); }

  public ArrayTableCursor(Array array, Context cx)
  { this(null, array, cx); }

  /**
   * table may be null, as the shorter constructors pass it; cx is returned as is by getContext and
   * may also be null.
   */
  public ArrayTableCursor(BITable table, Array array, Context cx)
  {
    super(table);
    this.array = array;
    this.context = cx;
  }
 
/////////////////////////////////////////////////////////////////
// TableCursor
/////////////////////////////////////////////////////////////////

  @Override
  public Context getContext() { return context; }

//////////////////////////////////////////////////////////////////
// Cursor internal
//////////////////////////////////////////////////////////////////

  protected boolean advanceCursor()
  {
    // index starts at -1, before the first element. For size 3, successive calls move it to 0, 1
    // and 2 returning true, then to 3 returning false, and later calls stop at index == size. For
    // an empty array the first call moves -1 to 0 and returns false.
    int size = array.size();
    if (index == size) return false;
    index++;
    return index != size;
  }

//////////////////////////////////////////////////////////////////
// Cursor
//////////////////////////////////////////////////////////////////

  public boolean nextComponent() { return next(BComponent.class); }

  /**
   * Elements whose class is not assignable to type are skipped and consumed, so later calls never
   * see them.
   */
  public boolean next(Class type)
  {
    while(next())
      if (type.isAssignableFrom(get().getClass()))
        return true;
    return false;
  }

//////////////////////////////////////////////////////////////////
// Access
//////////////////////////////////////////////////////////////////

  public BObject get(Column column)
  { return ((PropertyColumn) column).get((BObject) get()); }

  public String getString(Column column)
  {
    // The cell is cast to BComplex because the PropertyColumn reads its property from the record
    // that holds it.
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getString(rec);
  }

  public double getDouble(Column column)
  {
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getDouble(rec);
  }

  public float getFloat(Column column)
  {
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getFloat(rec);
  }

  public int getInt(Column column)
  {
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getInt(rec);
  }

  public long getLong(Column column)
  {
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getLong(rec);
  }

  public boolean getBoolean(Column column)
  {
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getBoolean(rec);
  }

  public int getFlags(Column column)
  {
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getFlags(rec);
  }

  public BFacets getFacets(Column column)
  {
    BComplex rec = (BComplex)(row().cell(column));
    return ((PropertyColumn) column).getFacets(rec);
  }

  public Row row()
  {
    // A single row object is created lazily and then repositioned on each call, so a Row returned
    // earlier reflects the current index afterwards.
    if (rowObject == null)
      rowObject = new BActivityRecordRow(getTable(), array, index);
    else
      rowObject.setRow(index);

    return rowObject;
  }
  
 /////////////////////////////////////////////////////////////////
// Attributes
/////////////////////////////////////////////////////////////////

  private int index = -1;
  private Array array;
  private Context context;
 
 private BActivityRecordRow rowObject; 

}
