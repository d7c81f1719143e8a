/* Host stand-in: the where clause of a query: the rows on which its expression is true. */
package javax.baja.query;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPredicate
  extends BSimple
{
  public BPredicate(BExpression expression) { this.expression = expression; }

  public BExpression getExpression() { return expression; }

  public boolean accept(BObject row) { return BBoolean.TRUE.equals(expression.eval(row)); }

  public String encodeToString() { return expression.encodeToString(); }
  public BObject decodeFromString(String s) { throw new UnsupportedOperationException("predicates are built, not decoded"); }

  private final BExpression expression;
  public static final Type TYPE = Sys.loadType(BPredicate.class);
  public Type getType() { return TYPE; }
}
