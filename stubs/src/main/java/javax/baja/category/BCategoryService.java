/* Host stand-in: the service that holds the station's categories. */
package javax.baja.category;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCategoryService
  extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BCategoryService.class);
  public Type getType() { return TYPE; }
}
