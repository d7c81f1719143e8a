/* Host stand-in: the station's job repository; a submitted job is kept here as a child. */
package javax.baja.job;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService
  extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BJobService.class);
  public Type getType() { return TYPE; }
}
