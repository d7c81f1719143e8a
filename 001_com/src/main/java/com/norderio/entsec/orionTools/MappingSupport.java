package com.norderio.entsec.orionTools;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;

/** Between records and the station components they stand for, named by display path. */
public final class MappingSupport
{
  public static final BOrd STATION_ORD = BOrd.make("station:");

  /** "/Drivers/Door 1" gives "slot:/Drivers/Door$201": each name of the path escaped. */
  public static String displayPathToSlotOrd(String displayPath)
  {
    StringBuilder sb = new StringBuilder("slot:");
    for (String name : displayPath.split("/"))
      if (!name.isEmpty()) sb.append('/').append(SlotPath.escape(name));
    return sb.toString();
  }

  private MappingSupport() {}
}
