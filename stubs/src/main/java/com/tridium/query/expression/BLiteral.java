/* Host stand-in: a constant of a query expression. */
package com.tridium.query.expression;

import javax.baja.query.BExpression;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLiteral
  extends BExpression
{
  public BLiteral(BObject value) { this.value = value; }

  public BObject eval(BObject row) { return value; }

  public String encodeToString() { return String.valueOf(value); }

  private final BObject value;
  public static final Type TYPE = Sys.loadType(BLiteral.class);
  public Type getType() { return TYPE; }
}
