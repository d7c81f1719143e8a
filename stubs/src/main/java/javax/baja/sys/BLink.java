/* Host stand-in: a link held by its target component, from a slot of a source component to a slot of the target; a property's value is copied on each change. */
package javax.baja.sys;

public class BLink
  extends BStruct
{
  public BLink() {}

  BLink(BComponent source, String sourceSlotName, String targetSlotName)
  {
    this.source = source;
    this.sourceSlotName = sourceSlotName;
    this.targetSlotName = targetSlotName;
  }

  public BComponent getSourceComponent() { return source; }
  public String getSourceSlotName() { return sourceSlotName; }

  /** Copies the source property's value to the target property. */
  void propagate()
  {
    BValue v = source.get(sourceSlotName);
    if (v != null && getParent() instanceof BComponent && ((BComponent)getParent()).getProperty(targetSlotName) != null)
      ((BComponent)getParent()).set(targetSlotName, v.newCopy());
  }

  private BComponent source;
  private String sourceSlotName;
  private String targetSlotName;

  public static final Type TYPE = Sys.loadType(BLink.class);
  public Type getType() { return TYPE; }
}
