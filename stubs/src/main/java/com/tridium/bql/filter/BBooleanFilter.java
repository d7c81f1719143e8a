/* Host stand-in: a column filter of boolean values. */
package com.tridium.bql.filter;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanFilter
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BBooleanFilter.class);
  public Type getType() { return TYPE; }
}
