/* Host stand-in: a call of a query function named "module:Type.method". */
package javax.baja.query.util;

import com.tridium.query.expression.BFunction;

import javax.baja.query.BExpression;
import javax.baja.sys.Type;

public final class Funcs
{
  public static BExpression make(String name, Type returnType, BExpression... args) { return new BFunction(name, args); }

  private Funcs() {}
}
