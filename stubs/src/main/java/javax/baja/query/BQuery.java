/* Host stand-in: a query component; its "projection" slot, when present, names the columns it returns. */
package javax.baja.query;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BQuery
  extends BComponent
{
  public BProjection getProjection() { return (BProjection)get("projection"); }

  /** The query narrowed by the predicate: only queries of a database (BSqlQuery) have one. */
  public BQuery where(BExpression predicate) { throw new UnsupportedOperationException(getType() + " takes no predicate"); }

  public static final Type TYPE = Sys.loadType(BQuery.class);
  public Type getType() { return TYPE; }
}
