/*
 * Row over a shared array of activity records, pointed at one element by an index that setRow
 * moves. One row object can then be reused while stepping through a table.
 */
package com.norderio.entsec.securityUtil;

import com.tridium.data.BDataRow;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.Row;
import javax.baja.nre.util.Array;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A row of an activity table: the activity record at its index. Every cell is the record, which
 * the column reads its property from.
 */
public class BActivityRecordRow
  extends BDataRow
{
  public BActivityRecordRow(BITable table, Array array, int index)
  {
    this.table = table;
    this.array = array;
    this.index = index;
  }

  public void setRow(int index) { this.index = index; }

  /**
   * Reads the array at the current index on every call, so a held row sees a different record
   * after setRow. safeCopy fixes the current index in a new row that shares the same array.
   */
  public BIObject rowObject() { return (BIObject)array.get(index); }
  public BIObject cell(Column column) { return rowObject(); }
  /**
   * No cell carries any flags or facets.
   */
  public int getCellFlags(Column column) { return 0; }
  public BFacets getCellFacets(Column column) { return BFacets.NULL; }
  public Row safeCopy() { return new BActivityRecordRow(table, array, index); }
  public BITable getTable() { return table; }

  private final BITable table;
  private final Array array;
  private int index;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BActivityRecordRow.class);
}
