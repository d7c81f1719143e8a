/* Host stand-in: texts of the web tables. */
package com.tridium.smartTableHx.tab;

import javax.baja.sys.Context;
import javax.baja.sys.Type;

public final class HxTabUtil
{
  public static String getPluralDisplayName(Type type, Context cx) { return type.getDisplayName(cx) + "s"; }

  public static String getNoneText(Context cx) { return "none"; }

  private HxTabUtil() {}
}
