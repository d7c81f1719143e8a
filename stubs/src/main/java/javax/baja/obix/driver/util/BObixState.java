/* Host stand-in: whether an oBIX client has reached its server's lobby. */
package javax.baja.obix.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BObixState
  extends BFrozenEnum
{
  public static final BObixState unattached = new BObixState(0);
  public static final BObixState attached = new BObixState(1);

  private BObixState(int ordinal) { super(ordinal); }

  public static final BObixState DEFAULT = unattached;
  public static final Type TYPE = Sys.loadType(BObixState.class);
  public Type getType() { return TYPE; }
}
