/* Host stand-in: an ord scheme: parses the body of its queries and resolves them from the target before. The type of scheme "id" is named by the resource /ordScheme/id. */
package javax.baja.naming;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BOrdScheme
  extends BObject
{
  protected BOrdScheme(String id) { this.id = id; }

  public String getId() { return id; }

  public abstract OrdQuery parse(String body);

  public abstract OrdTarget resolve(OrdTarget base, OrdQuery query) throws UnresolvedException;

  /** The scheme of the id, or null where none is registered. */
  static BOrdScheme lookup(String id)
  {
    try (InputStream in = BOrdScheme.class.getResourceAsStream("/ordScheme/" + id))
    {
      return in == null ? null : (BOrdScheme)Sys.getType(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim()).getInstance();
    }
    catch (java.io.IOException e) { return null; }
  }

  private final String id;
  public static final Type TYPE = Sys.loadType(BOrdScheme.class);
}
