/* Host stand-in: builds the predicates of a query's where clause. */
package javax.baja.query.util;

import javax.baja.query.BExpression;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;

public final class Predicates
{
  /** The property's column equals the value. */
  public static BExpression eq(Property p, BObject value) { return new BExpression(p, value); }

  /** The field (or expression) equals the value or the other field. */
  public static BExpression eq(BObject field, BObject value) { return new BExpression("=", field, value); }

  /** The field equals one of the values (none: false). */
  public static BExpression in(BObject field, BObject[] values) { return new BExpression("in", field, values); }

  /** The field's text matches the SQL pattern. */
  public static BExpression like(BObject field, BObject pattern) { return new BExpression("like", field, pattern); }

  /** The named column (of a station query's row: the value at that dotted path) equals the value. */
  public static BExpression eq(String column, BObject value) { return new BExpression("=", column, value); }

  public static BExpression and(BExpression a, BExpression b) { return new BExpression("and", a, b); }

  private Predicates() {}
}
