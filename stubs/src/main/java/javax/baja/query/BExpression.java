/* Host stand-in: a comparison "left op right" of a query's where clause; left names a column. */
package javax.baja.query;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BExpression
  extends BObject
{
  public BExpression(Object left, String op, BObject right) { this.left = left; this.op = op; this.right = right; }

  public Object getLeft() { return left; }
  public String getOp() { return op; }
  public BObject getRight() { return right; }

  private final Object left;
  private final String op;
  private final BObject right;

  public static final Type TYPE = Sys.loadType(BExpression.class);
  public Type getType() { return TYPE; }
}
