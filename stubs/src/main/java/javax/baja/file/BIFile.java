/* Host stand-in: a file of a file space. */
package javax.baja.file;

import javax.baja.sys.BIObject;

public interface BIFile
  extends BIObject
{
}
