/*
 * Registers a folder type for grouping smartKey points; it adds nothing to BFolder.
 */
package com.norderio.smartKey.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * A folder of smartKey points under a device's points.
 */
public class BSmartKeyPointFolder
  extends BFolder
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyPointFolder.class);
}
