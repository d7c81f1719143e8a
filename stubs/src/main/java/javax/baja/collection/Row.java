/* Host stand-in: one row of a table: its object and its cells. */
package javax.baja.collection;

import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;

public interface Row
{
  BIObject rowObject();

  BIObject cell(Column column);

  int getCellFlags(Column column);

  BFacets getCellFacets(Column column);

  /** A copy that no longer depends on the cursor it came from. */
  Row safeCopy();

  BITable getTable();
}
