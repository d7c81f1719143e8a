/*
 * Host stand-in: an expression of a query, evaluated on a row; this base is a predicate of a where clause: "left = right"
 * (left a property, a named column or path, a table's field or an expression; right a value or a field), "left in right", "left like right"
 * (both for Orion selects), or "left and right" of two predicates.
 */
package javax.baja.query;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BExpression
  extends BSimple
{
  public BExpression(Property left, BObject right) { this("=", left, right); }

  public BExpression(String op, Object left, Object right) { this.op = op; this.left = left; this.right = right; }

  protected BExpression() { this(null, null, null); }

  public String getOp() { return op; }
  public Object getLeftOperand() { return left; }
  public Object getRightOperand() { return right; }
  public BObject getRight() { return (BObject)right; }

  /** The value on a row: whether the predicate holds there. */
  public BObject eval(BObject row)
  {
    if ("and".equals(op)) return BBoolean.make(((BExpression)left).eval(row) == BBoolean.TRUE && ((BExpression)right).eval(row) == BBoolean.TRUE);
    BObject l = left instanceof BExpression ? ((BExpression)left).eval(row)
      : left instanceof String ? new com.tridium.query.expression.BField((String)left).eval(row)
      : left instanceof Property && row instanceof BComplex ? ((BComplex)row).get(((Property)left).getName()) : null;
    return BBoolean.make(right.equals(l));
  }

  public String encodeToString() { return left + " " + op + " " + right; }
  public BObject decodeFromString(String s) { throw new UnsupportedOperationException("expressions are built, not decoded"); }

  private final String op;
  private final Object left;
  private final Object right;

  public static final Type TYPE = Sys.loadType(BExpression.class);
  public Type getType() { return TYPE; }
}
