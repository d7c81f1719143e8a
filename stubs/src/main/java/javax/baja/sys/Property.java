/* Host stand-in: a slot that holds a value. */
package javax.baja.sys;

public class Property
  extends Slot
{
  protected Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  public BValue getDefaultValue() { return def; }
  public Type getType() { return def == null ? null : def.getType(); }
  public boolean isProperty() { return true; }

  /** True when the value equals the default (simples by value). */
  public boolean isEquivalentToDefaultValue(BValue v) { return java.util.Objects.equals(def, v); }

  final BValue def;
}
