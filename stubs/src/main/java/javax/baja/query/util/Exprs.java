/* Host stand-in: builds literal expressions. */
package javax.baja.query.util;

import com.tridium.query.expression.BLiteral;

import javax.baja.query.BExpression;
import javax.baja.sys.BObject;

public final class Exprs
{
  public static BExpression simple(BObject value) { return new BLiteral(value); }

  private Exprs() {}
}
