/* Host stand-in: the file: ord scheme: "file:^path" names a file of the local file system under the station's home. */
package javax.baja.file;

import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileScheme
  extends BOrdScheme
{
  private BFileScheme() { super("file"); }

  public OrdQuery parse(String body) { return new Query(new FilePath(body)); }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
  {
    BIFile f = BFileSystem.INSTANCE.findFile(((Query)query).path);
    if (f == null) throw new UnresolvedException("no file " + ((Query)query).path);
    return new OrdTarget(base, (BObject)f);
  }

  private static final class Query implements OrdQuery
  {
    Query(FilePath path) { this.path = path; }
    final FilePath path;
  }

  public static final BFileScheme INSTANCE = new BFileScheme();
  public static final Type TYPE = Sys.loadType(BFileScheme.class);
  public Type getType() { return TYPE; }
}
