/* Host stand-in: the state of a job. */
package javax.baja.job;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BJobState
  extends BFrozenEnum
{
  public static final BJobState unknown = new BJobState(0);
  public static final BJobState running = new BJobState(1);
  public static final BJobState canceling = new BJobState(2);
  public static final BJobState canceled = new BJobState(3);
  public static final BJobState success = new BJobState(4);
  public static final BJobState failed = new BJobState(5);

  private BJobState(int ordinal) { super(ordinal); }

  /** Running or canceling: the job has not finished. */
  public boolean isRunning() { return this == running || this == canceling; }

  public static final BJobState DEFAULT = unknown;
  public static final Type TYPE = Sys.loadType(BJobState.class);
  public Type getType() { return TYPE; }
}
