/* Host stand-in: an action held as a value in a dynamic slot; invoking the slot runs invoke(target, arg). */
package javax.baja.sys;

public abstract class BAction
  extends BStruct
{
  public Type getParameterType() { return null; }
  public BValue getParameterDefault() { return null; }
  public Type getReturnType() { return null; }

  public abstract BValue invoke(BComponent target, BValue arg) throws Exception;

  public static final Type TYPE = Sys.loadType(BAction.class);
}
