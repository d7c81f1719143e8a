/* Host stand-in: the workbench field editor of a string property; headless here, nothing is drawn. */
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extends BObject, where Workbench's BStringFE is a BWbFieldEditor widget, so this one holds and
 * edits no string.
 */
public class BStringFE
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BStringFE.class);
  public Type getType() { return TYPE; }
}
