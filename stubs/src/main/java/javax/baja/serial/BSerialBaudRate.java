/* Host stand-in: the standard serial baud rates. */
package javax.baja.serial;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSerialBaudRate
  extends BBaudRate
{
  /**
   * Only 19200 baud is defined in this stub, unlike Niagara's BSerialBaudRate, which lists the
   * other standard rates as well.
   */
  public static final BSerialBaudRate baud19200 = new BSerialBaudRate(0);

  private BSerialBaudRate(int ordinal) { super(ordinal); }

  public static final BSerialBaudRate DEFAULT = baud19200;
  public static final Type TYPE = Sys.loadType(BSerialBaudRate.class);
  public Type getType() { return TYPE; }
}
