/* Host stand-in: the kind of an NRIO module; its raw code, as a module reports it, is the ordinal. */
package com.tridium.nrio.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNrioDeviceTypeEnum
  extends BFrozenEnum
{
  public static final BNrioDeviceTypeEnum unknown = new BNrioDeviceTypeEnum(0);
  public static final BNrioDeviceTypeEnum ioModule = new BNrioDeviceTypeEnum(1);
  public static final BNrioDeviceTypeEnum readerModule = new BNrioDeviceTypeEnum(2);

  /** The type of a raw module code; unknown for a code of no type. */
  public static BNrioDeviceTypeEnum makeFromRaw(int raw)
  {
    return unknown.getRange().isOrdinal(raw) ? (BNrioDeviceTypeEnum)unknown.getRange().get(raw, false) : unknown;
  }

  private BNrioDeviceTypeEnum(int ordinal) { super(ordinal); }

  public static final BNrioDeviceTypeEnum DEFAULT = unknown;
  public static final Type TYPE = Sys.loadType(BNrioDeviceTypeEnum.class);
  public Type getType() { return TYPE; }
}
