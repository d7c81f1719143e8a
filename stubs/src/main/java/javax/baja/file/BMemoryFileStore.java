/* Host stand-in: the store of a file kept in memory. */
package javax.baja.file;

import javax.baja.security.BPermissions;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMemoryFileStore
  extends BObject
{
  public BMemoryFileStore(BFileSpace space, FilePath path) {}

  /** What the context's user may do on the file: everything. */
  public BPermissions getPermissions(BIFile file, Context cx) { return BPermissions.all; }

  public static final Type TYPE = Sys.loadType(BMemoryFileStore.class);
  public Type getType() { return TYPE; }
}
