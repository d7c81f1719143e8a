/* Host stand-in: the Workbench field editor of an ord; nothing is drawn. */
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extends BObject, where Workbench's BOrdFE is a BWbFieldEditor widget, so this one holds and
 * edits no ord.
 */
public class BOrdFE
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BOrdFE.class);
  public Type getType() { return TYPE; }
}
