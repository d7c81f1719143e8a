/* Host stand-in: the station's web service; branding adds its logo and favicon ords as dynamic slots, servlets are its children. */
package javax.baja.web;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWebService
  extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BWebService.class);
  public Type getType() { return TYPE; }
}
