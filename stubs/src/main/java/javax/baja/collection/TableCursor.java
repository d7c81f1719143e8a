/* Host stand-in: a cursor over the rows of a table. */
package javax.baja.collection;

import javax.baja.sys.Cursor;

public interface TableCursor
  extends Cursor
{
  BITable getTable();

  /** The current row. */
  Row row();
}
