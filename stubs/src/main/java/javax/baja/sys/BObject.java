/* Host stand-in: root of the slot model's object tree. */
package javax.baja.sys;

public abstract class BObject
  implements BIObject
{
  public abstract Type getType();

  public String toString(Context cx)
  {
    Type t = getType();
    return t == null ? getClass().getSimpleName() : t.toString();
  }

  public String toString() { return toString(null); }

  /** The text a user sees for this object. */
  public String toDisplayString(Context cx) { return toString(cx); }

  public boolean isNull() { return false; }
  public boolean isComplex() { return false; }
  public boolean isComponent() { return false; }


  public BComponent asComponent() { return (BComponent)this; }
  public BComplex asComplex() { return (BComplex)this; }

  /** This object as the class, or null. */
  public <T> T as(Class<T> c) { return c.isInstance(this) ? c.cast(this) : null; }

  public javax.baja.data.BIDataValue toDataValue() { return (javax.baja.data.BIDataValue)this; }

  /** The views, editors and menu agents registered on this object's type. */
  public javax.baja.agent.AgentList getAgents(Context cx) { return javax.baja.agent.AgentList.make(getType()); }

  public static final Type TYPE = Sys.loadType(BObject.class);
}
