/* Host stand-in: the web editors JavaScript build, named by the JsInfo of the modules that belong to it. */
package javax.baja.webeditors.ux;

import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BWebEditorsJsBuild
  extends BSingleton
{
  public static final BWebEditorsJsBuild INSTANCE = new BWebEditorsJsBuild();

  private BWebEditorsJsBuild() {}

  public static final Type TYPE = Sys.loadType(BWebEditorsJsBuild.class);
  public Type getType() { return TYPE; }
}
