/* Host stand-in: a program object: a component whose actions run its code; a program is read from its module's bog file. */
package com.tridium.program;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProgram
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BProgram.class);
}
