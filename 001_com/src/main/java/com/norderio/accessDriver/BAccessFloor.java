/*
 * A plain component for one elevator floor; unlike doors and elevators, it does not implement
 * BIAccessDevice.
 */
package com.norderio.accessDriver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A floor of an elevator.
 */
public class BAccessFloor
  extends BComponent
{
  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessFloor.class);
}
