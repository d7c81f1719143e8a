/* Host stand-in: the type of a slot-model class, named module:Name, with its frozen slots read from the class's static fields. */
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Type
{
  protected Type(Class<?> cls, String module)
  {
    this.cls = cls;
    this.module = module;
    String simple = cls.getSimpleName();
    this.name = simple.length() > 1 && simple.charAt(0) == 'B' && Character.isUpperCase(simple.charAt(1)) ? simple.substring(1) : simple;
  }

  public String getTypeName() { return name; }
  public String getModuleName() { return module; }
  public BModule getModule() { return new BModule(module); }
  public Class<?> getTypeClass() { return cls; }
  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()) || cls.isInterface(); }
  public boolean isInterface() { return cls.isInterface(); }
  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }
  public boolean is(Class<?> c) { return c.isAssignableFrom(cls); }

  public Type getSuperType()
  {
    for (Class<?> c = cls.getSuperclass(); c != null; c = c.getSuperclass())
      if (BObject.class.isAssignableFrom(c)) return Sys.loadType(c);
    return null;
  }

  public String toString() { return module + ':' + name; }

  /**
   * The context is ignored and the bare type name returned, whereas Niagara reads display names
   * from the module's lexicon.
   */
  public String getDisplayName(Context cx) { return name; }

  /** The frozen property of the name, or null. */
  public Property getProperty(String name)
  {
    for (Slot s : getSlots()) if (s instanceof Property && s.getName().equals(name)) return (Property)s;
    return null;
  }

  public javax.baja.util.BTypeSpec getTypeSpec() { return javax.baja.util.BTypeSpec.make(toString()); }

  /** A new instance, or the default instance of a simple or singleton. */
  public BObject getInstance()
  {
    try
    {
      for (String f : new String[] { "DEFAULT", "NULL", "INSTANCE" })
      {
        try
        {
          Field field = cls.getField(f);
          if (Modifier.isStatic(field.getModifiers()) && cls.isAssignableFrom(field.getType()))
            return (BObject)field.get(null);
        }
        catch (NoSuchFieldException ignored) {}
      }
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot make an instance of " + this, e);
    }
  }

////////////////////////////////////////////////////////////////
// Frozen slots
////////////////////////////////////////////////////////////////

  /** The frozen slots, parents first; a subclass field of the same name takes the parent's place. */
  protected synchronized List<Slot> getSlots()
  {
    if (slots != null) return slots;
    List<Slot> list = new ArrayList<>();
    boolean complete = true;
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
    for (Class<?> c : chain)
    {
      for (Field f : c.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        Slot s;
        try { f.setAccessible(true); s = (Slot)f.get(null); }
        catch (Exception e) { continue; }
        if (s == null) { complete = false; continue; }
        if (s.name == null) s.name = f.getName();
        int at = -1;
        for (int i = 0; i < list.size(); i++) if (list.get(i).name.equals(s.name)) at = i;
        if (at >= 0) list.set(at, s); else list.add(s);
      }
    }
    if (complete) slots = list;
    return list;
  }

  static void nameSlots(Class<?> c) { Sys.loadType(c).getSlots(); }

  private final Class<?> cls;
  private final String module;
  private final String name;
  private List<Slot> slots;
}
