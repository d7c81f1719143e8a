/*
 * Marks a door as an access device, so the hardware queries can find the I/O module it sits on and
 * that module's status.
 */
package com.norderio.accessDriver;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A door of the access network.
 */
public class BAccessDoor
  extends BComponent
  implements BIAccessDevice
{
  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessDoor.class);

  public static final BIcon ICON = BIcon.std("door.png");
}
