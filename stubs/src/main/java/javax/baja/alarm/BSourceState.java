/* Host stand-in: the state of an alarm source. */
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSourceState
  extends BFrozenEnum
{
  public static final BSourceState normal = new BSourceState(0);
  public static final BSourceState offnormal = new BSourceState(1);
  public static final BSourceState fault = new BSourceState(2);
  public static final BSourceState alert = new BSourceState(3);

  private BSourceState(int ordinal) { super(ordinal); }

  /** The state of the tag. */
  public static BSourceState make(String tag) { return (BSourceState)DEFAULT.getRange().get(tag); }

  public static final BSourceState DEFAULT = normal;
  public static final Type TYPE = Sys.loadType(BSourceState.class);
  public Type getType() { return TYPE; }
}
