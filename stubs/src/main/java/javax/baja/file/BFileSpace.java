/* Host stand-in: a space of files, by name. */
package javax.baja.file;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileSpace
  extends BObject
{
  public BFileSpace(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;
  public static final Type TYPE = Sys.loadType(BFileSpace.class);
  public Type getType() { return TYPE; }
}
