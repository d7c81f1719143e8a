/* Host stand-in: a numeric value. */
package javax.baja.sys;

public abstract class BNumber
  extends BSimple
{
  public abstract double getDouble();
  public int getInt() { return (int)getDouble(); }

  public int hashCode() { return Double.hashCode(getDouble()); }
  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BNumber)o).getDouble() == getDouble(); }

  public static final Type TYPE = Sys.loadType(BNumber.class);
}
