/* Host stand-in: a complex value with frozen properties only. */
package javax.baja.sys;

public abstract class BStruct
  extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
}
