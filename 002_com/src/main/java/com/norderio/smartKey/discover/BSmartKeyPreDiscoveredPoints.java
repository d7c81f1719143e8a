/*
 * Registers a folder type that adds nothing to BFolder; only its type tells it apart from other
 * folders.
 */
package com.norderio.smartKey.discover;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * The folder where a point discovery puts the points it found; they are not polled.
 */
public class BSmartKeyPreDiscoveredPoints
  extends BFolder
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyPreDiscoveredPoints.class);
}
