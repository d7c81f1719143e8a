/* Host stand-in: a column filter of strings: those matching its pattern ("*" any run of characters). */
package com.tridium.bql.filter;

import java.util.regex.Pattern;

import javax.baja.nre.util.IFilter;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringFilter
  extends BStruct
  implements IFilter
{
  public static final Property pattern = newProperty(0, "*", null);
  public String getPattern() { return getString(pattern); }

  public boolean accept(Object o)
  {
    String regex = ("\\Q" + getPattern() + "\\E").replace("*", "\\E.*\\Q");
    return Pattern.matches(regex, String.valueOf(o));
  }

  public static final Type TYPE = Sys.loadType(BStringFilter.class);
  public Type getType() { return TYPE; }
}
