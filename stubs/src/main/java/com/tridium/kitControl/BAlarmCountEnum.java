/* Host stand-in: which alarm count of an alarm class a relay follows. */
package com.tridium.kitControl;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmCountEnum
  extends BFrozenEnum
{
  public static final BAlarmCountEnum totalAlarmCount = new BAlarmCountEnum(0);
  public static final BAlarmCountEnum openAlarmCount = new BAlarmCountEnum(1);
  public static final BAlarmCountEnum inAlarmCount = new BAlarmCountEnum(2);
  public static final BAlarmCountEnum unackedAlarmCount = new BAlarmCountEnum(3);

  private BAlarmCountEnum(int ordinal) { super(ordinal); }

  public static final BAlarmCountEnum DEFAULT = totalAlarmCount;
  public static final Type TYPE = Sys.loadType(BAlarmCountEnum.class);
  public Type getType() { return TYPE; }
}
