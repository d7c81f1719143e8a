package com.norderio.accessDriver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A badge reader of the access network, under its door or its module's points.
 */
public class BAccessReader
  extends BComponent
{
  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessReader.class);
}
