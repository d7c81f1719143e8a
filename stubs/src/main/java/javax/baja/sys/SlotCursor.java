/* Host stand-in: walks the slots of a complex. */
package javax.baja.sys;

public class SlotCursor<T extends Slot>
{
  SlotCursor(BComplex owner, T[] slots) { this.owner = owner; this.slots = slots; }

  public boolean next() { return ++index < slots.length; }

  /** Steps to the next slot whose value is an instance of the class. */
  public boolean next(Class<?> c)
  {
    while (next()) if (slot().isProperty() && c.isInstance(owner.get(slot().asProperty()))) return true;
    return false;
  }

  public T slot() { return slots[index]; }
  public Property property() { return (Property)slots[index]; }
  public BValue get() { return owner.get(property()); }

  private final BComplex owner;
  private final T[] slots;
  private int index = -1;
}
