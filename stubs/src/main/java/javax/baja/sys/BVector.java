/* Host stand-in: an ordered list of values held as dynamic slots (add(null, v) names them). */
package javax.baja.sys;

public class BVector
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BVector.class);
  public Type getType() { return TYPE; }
}
