/* Host stand-in: where the bytes of a file are kept. */
package javax.baja.file;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractFileStore
  extends BObject
{
  public abstract byte[] read() throws IOException;
  public abstract void write(byte[] bytes) throws IOException;

  public static final Type TYPE = Sys.loadType(BAbstractFileStore.class);
}
