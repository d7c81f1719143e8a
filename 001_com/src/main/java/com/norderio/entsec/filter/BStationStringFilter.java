/*
 * Adds no slots or behaviour to BStringFilter; it only gives the filter its own Niagara type
 * through Sys.loadType.
 */
package com.norderio.entsec.filter;

import com.tridium.bql.filter.BStringFilter;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Filter of the station column: the names of the stations whose rows are kept.
 */
public class BStationStringFilter
  extends BStringFilter
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStationStringFilter.class);
}
