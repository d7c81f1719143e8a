/*
 * Host stand-in: a predicate of a query's where clause: "left = right" (left a property or a table's field,
 * right a value or a field), "left in right", "left like right", or "left and right" of two predicates.
 */
package javax.baja.query;

import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BExpression
  extends BObject
{
  public BExpression(Property left, BObject right) { this("=", left, right); }

  public BExpression(String op, Object left, Object right) { this.op = op; this.left = left; this.right = right; }

  public String getOp() { return op; }
  public Property getLeft() { return (Property)left; }
  public Object getLeftOperand() { return left; }
  public Object getRightOperand() { return right; }
  public BObject getRight() { return (BObject)right; }

  private final String op;
  private final Object left;
  private final Object right;

  public static final Type TYPE = Sys.loadType(BExpression.class);
  public Type getType() { return TYPE; }
}
