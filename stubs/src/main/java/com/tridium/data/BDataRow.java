/* Host stand-in: a row of a data table, itself an object. */
package com.tridium.data;

import javax.baja.collection.Row;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDataRow
  extends BObject
  implements Row
{
  public static final Type TYPE = Sys.loadType(BDataRow.class);
}
