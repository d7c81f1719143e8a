/* Host stand-in: a table of rows, as a resolved query returns. */
package javax.baja.collection;

import javax.baja.sys.BIObject;
import javax.baja.sys.Cursor;

public interface BITable
  extends BIObject
{
  /** Steps through the rows. */
  Cursor cursor();
}
