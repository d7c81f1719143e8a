/* Host stand-in: the types of the components a query lists. */
package javax.baja.query;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BExtent
  extends BStruct
{
  public abstract Type[] listTypes();

  /** The type specs the query looks for. */
  public String[] list()
  {
    Type[] types = listTypes();
    String[] specs = new String[types.length];
    for (int i = 0; i < types.length; i++) specs[i] = types[i].toString();
    return specs;
  }

  public static final Type TYPE = Sys.loadType(BExtent.class);
}
