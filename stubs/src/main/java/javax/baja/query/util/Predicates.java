/* Host stand-in: builds the predicates of a query's where clause. */
package javax.baja.query.util;

import javax.baja.query.BExpression;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;

public final class Predicates
{
  /** The property's column equals the value. */
  public static BExpression eq(Property p, BObject value) { return new BExpression(p, value); }

  /** The named column equals the value. */
  public static BExpression eq(String column, BObject value) { return new BExpression(column, value); }

  public static BExpression and(BExpression a, BExpression b) { return new BExpression(a, b); }

  private Predicates() {}
}
