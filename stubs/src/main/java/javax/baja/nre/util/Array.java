/* Host stand-in: a growable list of one element class whose trim() gives an array of that class. */
package javax.baja.nre.util;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Array
{
  public Array(Class of) { this.of = of; }

  public Array(Object[] items)
  {
    this(items.getClass().getComponentType());
    addAll(items);
  }

  public void add(Object o) { list.add(o); }
  public void add(int index, Object o) { list.add(index, o); }
  public void addAll(Object[] items) { for (Object o : items) list.add(o); }
  public Object get(int i) { return list.get(i); }
  public int size() { return list.size(); }
  public boolean isEmpty() { return list.isEmpty(); }
  public void clear() { list.clear(); }
  public boolean remove(Object o) { return list.remove(o); }
  public Object remove(int i) { return list.remove(i); }
  public boolean contains(Object o) { return list.contains(o); }
  public java.util.Iterator iterator() { return list.iterator(); }

  /** A new array of the elements that are not null. */
  public Array filterNull()
  {
    Array a = new Array(of);
    for (Object o : list) if (o != null) a.add(o);
    return a;
  }

  /** The elements in an array of the element class. */
  public Object[] trim() { return list.toArray((Object[])java.lang.reflect.Array.newInstance(of, list.size())); }
  public Object[] toArray() { return trim(); }

  private final Class of;
  private final ArrayList list = new ArrayList();
}
