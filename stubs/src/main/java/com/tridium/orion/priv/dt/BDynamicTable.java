/* Host stand-in: a table view of Orion records; its columns property names the columns shown ("" shows all). */
package com.tridium.orion.priv.dt;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDynamicTable
  extends BComponent
{
  public static final Property columns = newProperty(0, "", null);
  public void setColumns(String v) { setString(columns, v, null); }

  public String getDefaultColumns() { return ""; }

  public static final Type TYPE = Sys.loadType(BDynamicTable.class);
  public Type getType() { return TYPE; }
}
