/* Host stand-in: a projection column of an expression (a field in slot "Field", a function in slot "Function"), named by its alias. */
package com.tridium.query;

import com.tridium.query.expression.BField;

import javax.baja.query.BExpression;
import javax.baja.query.BProjectionColumn;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProjCol
  extends BProjectionColumn
{
  public static final Property alias = newProperty(0, "", null);
  public String getAlias() { return getString(alias); }
  public void setAlias(String v) { setString(alias, v, null); }

  public BProjCol() {}
  public BProjCol(BExpression e) { add(e instanceof BField ? "Field" : "Function", e); }

  public BExpression getExpression()
  {
    BValue e = get("Field");
    return (BExpression)(e != null ? e : get("Function"));
  }

  public String getColumnName() { return getAlias().isEmpty() ? getName() : getAlias(); }

  public static final Type TYPE = Sys.loadType(BProjCol.class);
  public Type getType() { return TYPE; }
}
