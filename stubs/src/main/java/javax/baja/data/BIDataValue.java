/* Host stand-in: a value that can stand in facets. */
package javax.baja.data;

import javax.baja.sys.BIObject;

public interface BIDataValue
  extends BIObject
{
}
