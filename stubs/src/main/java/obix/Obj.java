/* Host stand-in: an object of the oBIX toolkit: its element (obj, str, list, err, ...), name, value text and children. */
package obix;

import java.util.ArrayList;
import java.util.List;

public class Obj
{
  public Obj() { this(null); }
  public Obj(String name) { this.name = name; }

  public String getElement() { return element; }
  public String getName() { return name; }
  public String getVal() { return val; }

  /** The child of the name, or null. */
  public Obj get(String name)
  {
    for (Obj kid : kids) if (name.equals(kid.name)) return kid;
    return null;
  }

  public Obj[] list() { return kids.toArray(new Obj[0]); }
  public Obj add(Obj kid) { kids.add(kid); return kid; }

  public String toString() { return obix.io.ObixEncoder.toString(this); }

  String element = "obj";
  String val;
  private final String name;
  private final List<Obj> kids = new ArrayList<>();

  /** An object of the element as the decoder meets it. */
  public static Obj make(String element, String name, String val)
  {
    // Other elements such as int and bool stay plain Obj here; the oBIX toolkit has classes for
    // them.
    Obj o = element.equals("str") ? new Str(name, val) : element.equals("err") ? new Err(name) : element.equals("uri") ? new Uri(name, val) : new Obj(name);
    o.element = element;
    o.val = val;
    return o;
  }
}
