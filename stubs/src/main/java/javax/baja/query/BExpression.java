/* Host stand-in: a comparison "left = right" of a query's where clause; left is the property of a column. */
package javax.baja.query;

import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BExpression
  extends BObject
{
  public BExpression(Property left, BObject right) { this.left = left; this.right = right; }

  public Property getLeft() { return left; }
  public BObject getRight() { return right; }

  private final Property left;
  private final BObject right;

  public static final Type TYPE = Sys.loadType(BExpression.class);
  public Type getType() { return TYPE; }
}
