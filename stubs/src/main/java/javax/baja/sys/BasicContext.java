/* Host stand-in: a plain context with a user and facets. */
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext
  implements Context
{
  public BasicContext() { this((BUser)null, BFacets.NULL); }
  public BasicContext(BUser user) { this(user, (BFacets)null); }
  public BasicContext(BUser user, BFacets facets) { this.user = user; this.facets = facets == null ? BFacets.NULL : facets; }
  public BasicContext(Context base, BFacets facets) { this(base == null ? null : base.getUser(), facets); }

  public BUser getUser() { return user; }
  public BFacets getFacets() { return facets; }

  private final BUser user;
  private final BFacets facets;
}
