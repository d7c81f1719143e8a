/* Host stand-in: a table of rows, as a resolved query returns. */
package javax.baja.collection;

import javax.baja.sys.BIObject;

public interface BITable
  extends BIObject
{
}
