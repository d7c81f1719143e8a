/* Host stand-in: a query component; its "projection" slot, when present, names the columns it returns. */
package javax.baja.query;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BQuery
  extends BComponent
{
  public BProjection getProjection() { return (BProjection)get("projection"); }

  /** The query limited to the rows the predicate holds for. */
  public BQuery where(BExpression predicate) { where = predicate; return this; }
  public BExpression getWhere() { return where; }

  private BExpression where;

  public static final Type TYPE = Sys.loadType(BQuery.class);
  public Type getType() { return TYPE; }
}
