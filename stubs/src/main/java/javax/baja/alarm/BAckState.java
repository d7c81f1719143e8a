/* Host stand-in: whether an alarm has been acknowledged. */
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAckState
  extends BFrozenEnum
{
  public static final BAckState acked = new BAckState(0);
  /**
   * Only acked and unacked exist here, unlike Niagara's BAckState, which also has ackPending.
   */
  public static final BAckState unacked = new BAckState(1);

  private BAckState(int ordinal) { super(ordinal); }

  public static final BAckState DEFAULT = unacked;
  public static final Type TYPE = Sys.loadType(BAckState.class);
  public Type getType() { return TYPE; }
}
