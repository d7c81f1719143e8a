/* Host stand-in: a named member of a complex: property, action or topic. */
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.declaringClass = caller();
  }

  /** The class whose static initializer declared this slot, so the slot can be named from its field. */
  private static Class<?> caller()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(s ->
      s.map(StackWalker.StackFrame::getDeclaringClass)
       .filter(c -> !Slot.class.isAssignableFrom(c) && c != BComplex.class && c != BComponent.class)
       .findFirst().orElse(null));
  }

  public String getName()
  {
    if (name == null && declaringClass != null) Type.nameSlots(declaringClass);
    return name;
  }

  public int getDefaultFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return !dynamic; }
  public boolean isDynamic() { return dynamic; }

  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public Property asProperty() { return (Property)this; }

  public String toString() { return getName(); }

  String name;
  boolean dynamic;
  final int flags;
  final BFacets facets;
  final Class<?> declaringClass;
}
