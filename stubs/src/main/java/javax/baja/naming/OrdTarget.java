/* Host stand-in: what an ord resolved to; also the context of the resolution (its user). */
package javax.baja.naming;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.user.BUser;

public class OrdTarget
  implements Context
{
  OrdTarget(BOrd ord, BObject object) { this.ord = ord; this.object = object; this.user = null; }

  /** A target reached from the base target. */
  public OrdTarget(OrdTarget base, BObject object) { this.ord = base.ord; this.object = object; this.user = base.user; }

  /** A target of an object that no ord names, such as a component made for an answer. */
  public static OrdTarget unmounted(BObject object) { return new OrdTarget((BOrd)null, object); }

  public BObject get() { return object; }

  /** This target with the view query of its ord (the view to open it in). */
  public OrdTarget withViewQuery(ViewQuery q)
  {
    OrdTarget t = new OrdTarget(this, object);
    t.viewQuery = q;
    return t;
  }

  public ViewQuery getViewQuery() { return viewQuery; }

  public BUser getUser() { return user; }
  public BFacets getFacets() { return BFacets.NULL; }

  private final BOrd ord;
  private final BObject object;
  private final BUser user;
  private ViewQuery viewQuery;
}
