/* Host stand-in: the value at a dotted path of a row: each name a slot, else a method (name() or getName(), with or without a Context). */
package com.tridium.query.expression;

import java.lang.reflect.Method;

import javax.baja.query.BExpression;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BField
  extends BExpression
{
  public BField(String path) { this.path = path; }

  public String getFieldPath() { return path; }

  public BObject eval(BObject row)
  {
    Object at = row;
    for (String name : path.split("\\."))
      if (at != null) at = step(at, name);
    return toBObject(at);
  }

  private static Object step(Object at, String name)
  {
    if (at instanceof BComplex && ((BComplex)at).get(name) != null) return ((BComplex)at).get(name);
    String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (Method m : at.getClass().getMethods())
    {
      Class<?>[] ps = m.getParameterTypes();
      if (!(m.getName().equals(name) || m.getName().equals(getter))) continue;
      if (ps.length > 1 || (ps.length == 1 && ps[0] != Context.class)) continue;
      try { return m.invoke(at, ps.length == 0 ? new Object[0] : new Object[] { null }); }
      catch (Exception e) { return null; }
    }
    return null;
  }

  /** A plain Java value as the value a cell holds. */
  public static BObject toBObject(Object o)
  {
    if (o == null || o instanceof BObject) return (BObject)o;
    if (o instanceof Boolean) return BBoolean.make((Boolean)o);
    if (o instanceof Integer) return BInteger.make((Integer)o);
    return BString.make(o.toString());
  }

  public String encodeToString() { return path; }

  private final String path;
  public static final Type TYPE = Sys.loadType(BField.class);
  public Type getType() { return TYPE; }
}
