/*
 * Column provider whose default columns are only the display name; hidden columns and column
 * building come unchanged from BColumnsProvider.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.nre.util.Array;
import javax.baja.query.BQuery;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Columns provider that only shows the display name column.
 */
public class BDisplayNameColumnsProvider extends BColumnsProvider 
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDisplayNameColumnsProvider.class);

  public TypeSpecPath[] getDefaultColumns(BQuery q)
  {
    QueryUtil.getRowType(q);

    Array cols = new Array(TypeSpecPath.class);
    // Unlike the base, no summary properties and no display path column are added, whatever the
    // row type.
    cols.add(TypeSpecPath.DISPLAY_NAME);
    
    return (TypeSpecPath[])cols.trim();
  }
}
