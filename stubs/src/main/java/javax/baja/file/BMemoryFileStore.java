/* Host stand-in: the store of a file kept in memory. */
package javax.baja.file;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMemoryFileStore
  extends BObject
{
  /**
   * Both arguments are ignored and no content is kept in this stub, unlike the host store, which
   * holds the file's bytes in memory.
   */
  public BMemoryFileStore(BFileSpace space, FilePath path) {}

  public static final Type TYPE = Sys.loadType(BMemoryFileStore.class);
  public Type getType() { return TYPE; }
}
