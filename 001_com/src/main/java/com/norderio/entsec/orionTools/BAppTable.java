/*
 * Derives the database table name of an Orion type from its module and type names; the abstract
 * class has no state and only registers its type.
 */
package com.norderio.entsec.orionTools;

import com.tridium.orion.OrionType;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The database tables of the application's Orion types. */
public abstract class BAppTable
  extends BObject
{
  /** The table of an Orion type: "module_TypeName", e.g. "entsec_Person". */
  public static String getTableName(OrionType type)
  {
    return type.getModuleName() + '_' + type.getTypeName();
  }

  public static final Type TYPE = Sys.loadType(BAppTable.class);
}
