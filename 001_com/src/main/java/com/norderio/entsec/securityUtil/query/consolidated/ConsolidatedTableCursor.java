/*
 * Cursor over a consolidated result that walks it by index, starting from -1, and returns each
 * element as a row.
 */
package com.norderio.entsec.securityUtil.query.consolidated;

import javax.baja.collection.AbstractTableCursor;
import javax.baja.collection.Row;
import javax.baja.sys.BObject;

/** Steps through the rows of a consolidated query's result (the query runs on the first step). */
class ConsolidatedTableCursor
  extends AbstractTableCursor<BObject>
{
  ConsolidatedTableCursor(BConsolidatedQueryResult result)
  {
    super(result);
    this.result = result;
  }

  protected boolean advanceCursor() { return ++index < result.size(); }

  /**
   * The element at the index must be a Row. It is valid only after advanceCursor has returned
   * true.
   */
  public Row row() { return (Row)result.get(index); }

  private final BConsolidatedQueryResult result;
  private int index = -1;
}
