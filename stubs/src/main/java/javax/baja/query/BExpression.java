/* Host stand-in: a comparison "left = right" of a query's where clause (left a column's property or name), or an "and" of such. */
package javax.baja.query;

import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BExpression
  extends BObject
{
  public BExpression(Property left, BObject right) { this.left = left; this.right = right; this.name = left.getName(); this.parts = null; }

  public BExpression(String name, BObject right) { this.left = null; this.right = right; this.name = name; this.parts = null; }

  /** All the parts hold. */
  public BExpression(BExpression... parts) { this.left = null; this.right = null; this.name = null; this.parts = parts; }

  public Property getLeft() { return left; }
  public BObject getRight() { return right; }
  public String getName() { return name; }
  /** The parts of an "and", or null for a comparison. */
  public BExpression[] getParts() { return parts; }

  private final Property left;
  private final BObject right;
  private final String name;
  private final BExpression[] parts;

  public static final Type TYPE = Sys.loadType(BExpression.class);
  public Type getType() { return TYPE; }
}
