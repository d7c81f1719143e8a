/* Host stand-in: the alarm JavaScript build, named by the JsInfo of the modules that belong to it. */
package com.tridium.alarm.ux;

import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmJsBuild
  extends BSingleton
{
  public static final BAlarmJsBuild INSTANCE = new BAlarmJsBuild();

  private BAlarmJsBuild() {}

  public static final Type TYPE = Sys.loadType(BAlarmJsBuild.class);
  public Type getType() { return TYPE; }
}
