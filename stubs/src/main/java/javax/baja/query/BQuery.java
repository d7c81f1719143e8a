/* Host stand-in: a query component: its "extent" (types), "projection" (columns), "where" (predicate) and, where it has one, "base" ord. */
package javax.baja.query;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BQuery
  extends BComponent
{
  public BProjection getProjection() { return (BProjection)get("projection"); }
  public BExtent getExtent() { return (BExtent)get("extent"); }

  public BQuery from(BExtent extent) { put("extent", extent); return this; }
  public BQuery select(BProjection projection) { put("projection", projection); return this; }
  public BQuery where(BPredicate predicate) { put("where", predicate); return this; }
  public BQuery where(BExpression predicate) { return where(new BPredicate(predicate)); }

  /** The components the query runs over: the station's. */
  public BComponent getComponentSpace() { return Sys.getStation(); }

  private void put(String name, BValue v)
  {
    if (get(name) == null) add(name, v);
    else set(name, v);
  }

  public static final Type TYPE = Sys.loadType(BQuery.class);
  public Type getType() { return TYPE; }
}
