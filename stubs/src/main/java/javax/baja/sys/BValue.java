/* Host stand-in: a value that can stand in a property slot. */
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  /** Simples are immutable and return themselves; complexes return a deep copy. */
  public abstract BValue newCopy(boolean exact);

  public BValue newCopy() { return newCopy(false); }

  public static final Type TYPE = Sys.loadType(BValue.class);
}
