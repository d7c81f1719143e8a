/* Host stand-in: a table of rows, as a resolved query returns. */
package javax.baja.collection;

import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.Cursor;

public interface BITable
  extends BIObject
{
  /** Steps through the rows. */
  Cursor cursor();

  /** The columns; null for a table that names none (a history: its rows are its records). */
  default ColumnList getColumns() { return null; }

  default BFacets getTableFacets() { return BFacets.NULL; }
}
