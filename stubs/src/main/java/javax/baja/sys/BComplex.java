/* Host stand-in: an object made of slots (frozen from its Type, dynamic added at run time). */
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BComplex
  extends BValue
{
////////////////////////////////////////////////////////////////
// Slot declarations
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  protected static Property newProperty(int flags, BValue def) { return new Property(flags, def, null); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, boolean def) { return newProperty(flags, def, null); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, int def) { return newProperty(flags, def, null); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, BString.make(def), facets); }
  protected static Property newProperty(int flags, String def) { return newProperty(flags, def, null); }

  protected static Action newAction(int flags, BValue paramDefault, BFacets facets) { return new Action(flags, paramDefault, null, facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, null, facets); }
  protected static Action newAction(int flags) { return new Action(flags, null, null, null); }

  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, null, facets); }
  protected static Topic newTopic(int flags) { return new Topic(flags, null, null); }

////////////////////////////////////////////////////////////////
// Slots of this instance
////////////////////////////////////////////////////////////////

  static final class Entry
  {
    Entry(Slot slot, BValue value, int flags, BFacets facets) { this.slot = slot; this.value = value; this.flags = flags; this.facets = facets; }
    final Slot slot;
    BValue value;
    int flags;
    BFacets facets;
  }

  synchronized List<Entry> entries()
  {
    if (entries == null)
    {
      List<Entry> list = new ArrayList<>();
      for (Slot s : getType().getSlots())
      {
        BValue v = null;
        if (s instanceof Property)
        {
          BValue def = ((Property)s).def;
          v = def == null ? null : def.newCopy();
          if (v instanceof BComplex) ((BComplex)v).setParent(this, (Property)s);
        }
        list.add(new Entry(s, v, s.flags, s.facets));
      }
      entries = new CopyOnWriteArrayList<>(list);
    }
    return entries;
  }

  Entry entry(String name)
  {
    if (name == null) return null;
    for (Entry e : entries()) if (name.equals(e.slot.getName())) return e;
    return null;
  }

  Entry entry(Slot s)
  {
    Entry e = entry(s == null ? null : s.getName());
    if (e == null) throw new NoSuchSlotException(getType() + "." + (s == null ? null : s.getName()));
    return e;
  }

  public Slot getSlot(String name) { Entry e = entry(name); return e == null ? null : e.slot; }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  public Action getAction(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Action ? (Action)s : null;
  }

  public Slot[] getSlotsArray()
  {
    List<Slot> list = new ArrayList<>();
    for (Entry e : entries()) list.add(e.slot);
    return list.toArray(new Slot[0]);
  }

  public Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Entry e : entries()) if (e.slot instanceof Property) list.add((Property)e.slot);
    return list.toArray(new Property[0]);
  }

  public int getSlotCount() { return entries().size(); }

  public Property[] getFrozenPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Property p : getPropertiesArray()) if (!p.isDynamic()) list.add(p);
    return list.toArray(new Property[0]);
  }

  public SlotCursor<Property> getProperties() { return new SlotCursor<>(this, getPropertiesArray()); }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public BValue get(String name) { Entry e = entry(name); return e == null ? null : e.value; }
  public BValue get(Property p) { return entry(p).value; }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }

  public void set(String name, BValue v) { set(getProperty(name), v, null); }
  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(Property p, BValue v, Context cx)
  {
    Entry e = entry(p);
    checkSet(p, v, cx);
    BValue old = e.value;
    if (old instanceof BComplex) ((BComplex)old).setParent(null, null);
    e.value = v;
    if (e.slot instanceof com.tridium.sys.schema.NProperty) ((com.tridium.sys.schema.NProperty)e.slot).value = v;
    if (v instanceof BComplex) ((BComplex)v).setParent(this, (Property)e.slot);
    valueChanged((Property)e.slot, old, cx);
  }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  /** Hook before a value is set: the owner's property validator may refuse it. */
  void checkSet(Property p, BValue v, Context cx)
  {
  }

  /** A change inside a struct is reported to the component that holds it. */
  void valueChanged(Property p, BValue old, Context cx)
  {
    if (parent != null) parent.valueChanged(propInParent, parent.get(propInParent), cx);
  }

////////////////////////////////////////////////////////////////
// Flags and facets
////////////////////////////////////////////////////////////////

  public int getFlags(Slot s) { return entry(s).flags; }

  public void setFlags(Slot s, int flags) { setFlags(s, flags, null); }

  public void setFlags(Slot s, int flags, Context cx) { entry(s).flags = flags; }

  public BFacets getSlotFacets(Slot s) { return entry(s).facets; }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  void setParent(BComplex parent, Property prop) { this.parent = parent; this.propInParent = prop; }

  public boolean isComplex() { return true; }

  public String getDisplayName(Context cx) { return getName(); }

  /** The name a user sees for a slot of this complex. */
  public String getDisplayName(Slot slot, Context cx) { return slot.getName(); }

  public BValue newCopy(boolean exact)
  {
    BComplex copy = (BComplex)getType().getInstance();
    for (Entry e : entries())
    {
      if (!(e.slot instanceof Property)) continue;
      BValue v = e.value == null ? null : e.value.newCopy(exact);
      if (e.slot.isDynamic())
        copy.addEntry(new Entry(new com.tridium.sys.schema.NProperty(e.slot.flags, v, e.facets), v, e.flags, e.facets), e.slot.getName());
      else
      {
        Entry c = copy.entry(e.slot);
        c.value = v;
        c.flags = e.flags;
        if (v instanceof BComplex) ((BComplex)v).setParent(copy, (Property)c.slot);
      }
    }
    return copy;
  }

  void addEntry(Entry e, String name)
  {
    e.slot.name = name;
    e.slot.dynamic = true;
    entries().add(e);
    if (e.value instanceof BComplex) ((BComplex)e.value).setParent(this, (Property)e.slot);
  }

  private List<Entry> entries;
  private BComplex parent;
  private Property propInParent;

  public static final Type TYPE = Sys.loadType(BComplex.class);
}
