/* Host stand-in: base of an object of which the class's static INSTANCE is the only one (@NiagaraSingleton). */
package javax.baja.sys;

public abstract class BSingleton
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BSingleton.class);
}
