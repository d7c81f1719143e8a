/* Host stand-in: who does an operation, and with which facets. */
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  BUser getUser();

  BFacets getFacets();

  default BObject getFacet(String name) { return getFacets().get(name); }

  /** The context of values being decoded from storage. */
  Context decoding = new BasicContext();

  /** The context of a value being set by a commit of an edit. */
  Context commit = new BasicContext();
}
