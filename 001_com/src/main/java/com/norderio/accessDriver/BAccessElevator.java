/*
 * An access device whose floor components sit beneath it; through BIAccessDevice it reports the
 * module it is on and that module's status.
 */
package com.norderio.accessDriver;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An elevator of the access network; its floors are its children.
 */
public class BAccessElevator
  extends BComponent
  implements BIAccessDevice
{
  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessElevator.class);

  public static final BIcon ICON = BIcon.std("elevator.png");
}
