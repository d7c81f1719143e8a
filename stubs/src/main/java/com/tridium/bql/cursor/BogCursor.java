/* Host stand-in: walks the component tree under a base, depth first, giving the components of the given types. */
package com.tridium.bql.cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Type;

public class BogCursor
  implements Cursor
{
  /** Components of any of the types within depth levels below base (and base itself when includeBase). */
  public BogCursor(BComponent base, int depth, Type[] types, boolean includeBase, Context cx)
  {
    if (includeBase) visit(base, types);
    walk(base, depth, types);
    it = found.iterator();
  }

  private void walk(BComponent c, int depth, Type[] types)
  {
    if (depth <= 0) return;
    for (BComponent kid : c.getChildComponents()) { visit(kid, types); walk(kid, depth - 1, types); }
  }

  private void visit(BComponent c, Type[] types)
  {
    for (Type t : types) if (c.getType().is(t)) { found.add(c); return; }
  }

  public boolean next() { if (!it.hasNext()) return false; current = it.next(); return true; }

  public BObject get() { return current; }

  public void close() {}

  private final List<BComponent> found = new ArrayList<>();
  private final Iterator<BComponent> it;
  private BComponent current;
}
