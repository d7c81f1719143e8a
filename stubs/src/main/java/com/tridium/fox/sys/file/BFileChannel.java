/* Host stand-in: the file channel of a fox connection, through which a station's files are read and written. */
package com.tridium.fox.sys.file;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileChannel
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BFileChannel.class);
  public Type getType() { return TYPE; }
}
