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

  /** The file at the path, made when first written. */
  public BIFile makeFile(FilePath path) throws java.io.IOException { throw new java.io.IOException(name + " is read-only"); }

  private final String name;
  public static final Type TYPE = Sys.loadType(BFileSpace.class);
  public Type getType() { return TYPE; }
}
