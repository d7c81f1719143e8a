/* Host stand-in: what an ord resolved to. */
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  OrdTarget(BOrd ord, BObject object) { this.ord = ord; this.object = object; }

  /** A target of an object that no ord names, such as a component made for an answer. */
  public static OrdTarget unmounted(BObject object) { return new OrdTarget(null, object); }

  public BObject get() { return object; }
  public BComponent getComponent() { return object instanceof BComponent ? (BComponent)object : null; }

  private final BOrd ord;
  private final BObject object;
}
