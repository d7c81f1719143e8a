/* Host stand-in: a slot that runs the component's do method. */
package javax.baja.sys;

public class Action
  extends Slot
{
  Action(int flags, BValue paramDefault, Type returnType, BFacets facets)
  {
    super(flags, facets);
    this.paramDefault = paramDefault;
    this.returnType = returnType;
  }

  public Type getParameterType() { return paramDefault == null ? null : paramDefault.getType(); }
  public BValue getParameterDefault() { return paramDefault == null ? null : paramDefault.newCopy(); }
  public Type getReturnType() { return returnType; }
  public boolean isAction() { return true; }

  final BValue paramDefault;
  final Type returnType;
}
