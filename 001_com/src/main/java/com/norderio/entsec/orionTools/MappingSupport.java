/*
 * Static helpers that turn display paths into slot ords and Orion type names into mix-in names;
 * the private constructor prevents instances.
 */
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
    // Empty names are skipped, so leading, trailing or doubled slashes add no empty segments; an
    // empty path yields just "slot:".
    for (String name : displayPath.split("/"))
      if (!name.isEmpty()) sb.append('/').append(SlotPath.escape(name));
    return sb.toString();
  }

  /** The name a record of a dependent type goes by from the record it refers to: its type name, first letter lower case. */
  public static String getMixInName(com.tridium.orion.OrionType t)
  {
    String name = t.getTypeName();
    // The type name must be non-empty, because charAt(0) throws on an empty name.
    return Character.toLowerCase(name.charAt(0)) + name.substring(1);
  }

  private MappingSupport() {}
}
