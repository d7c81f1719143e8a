/* Host stand-in: a component found by type through Sys.getService. */
package javax.baja.sys;

public abstract class BAbstractService
  extends BComponent
{

  public static final Type TYPE = Sys.loadType(BAbstractService.class);
}
