/* Host stand-in: a query function "module:Type.method": the type's public static method(BObject row, args...) called on each row. */
package com.tridium.query.expression;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.baja.query.BExpression;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFunction
  extends BExpression
{
  public BFunction(String name, BExpression[] args) { this.name = name; this.args = args; }

  public BObject eval(BObject row)
  {
    Object[] values = new Object[args.length + 1];
    values[0] = row;
    for (int i = 0; i < args.length; i++) values[i + 1] = args[i].eval(row);
    try { return BField.toBObject(method().invoke(null, values)); }
    catch (Exception e) { throw new BajaRuntimeException("Query function " + name + " failed", e); }
  }

  private Method method()
  {
    int dot = name.lastIndexOf('.');
    Class<?> c = Sys.getType(name.substring(0, dot)).getTypeClass();
    for (Method m : c.getMethods())
      if (m.getName().equals(name.substring(dot + 1)) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == args.length + 1) return m;
    throw new BajaRuntimeException("No query function " + name);
  }

  public String encodeToString() { return name + "(" + args.length + ")"; }

  private final String name;
  private final BExpression[] args;
  public static final Type TYPE = Sys.loadType(BFunction.class);
  public Type getType() { return TYPE; }
}
