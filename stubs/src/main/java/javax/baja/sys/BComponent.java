/* Host stand-in: a complex with dynamic slots, actions, a handle in the station, check hooks and a life cycle. */
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.util.IFuture;

public class BComponent
  extends BComplex
{
////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0, BFacets.NULL, null); }
  public Property add(String name, BValue value, int flags) { return add(name, value, flags, BFacets.NULL, null); }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (name == null) name = uniqueName(value.getType().getTypeName());
    javax.baja.naming.SlotPath.verifyValidName(name);
    if (getSlot(name) != null) throw new DuplicateSlotException(name);
    if (value instanceof BComplex && ((BComplex)value).getParent() != null)
      throw new IllegalArgumentException("Value is already parented: " + name);
    if (running) checkAdd(name, value, flags, facets, cx);
    if (value instanceof BComponent && running)
    {
      BComponent kid = (BComponent)value;
      if (!kid.isParentLegal(this) || !isChildLegal(kid))
        throw new IllegalChildException(kid.getType() + " is not legal under " + getType());
    }
    Property p = new com.tridium.sys.schema.NProperty(flags, value, facets);
    addEntry(new Entry(p, value, flags, facets == null ? BFacets.NULL : facets), name);
    if (value instanceof BComponent && running) ((BComponent)value).startTree();
    if (running) added(p, cx);
    return p;
  }

  private String uniqueName(String base)
  {
    if (getSlot(base) == null) return base;
    for (int i = 1; ; i++) if (getSlot(base + i) == null) return base + i;
  }

  public void remove(String name) { remove(getProperty(name), null); }
  public void remove(Property p) { remove(p, null); }
  public void remove(BComponent kid) { remove(kid.getPropertyInParent(), null); }

  public void remove(Property p, Context cx)
  {
    if (p == null) throw new NoSuchSlotException("null");
    Entry e = entry(p);
    if (e.slot.isFrozen()) throw new FrozenSlotException(p.getName());
    if (running) checkRemove(p, cx);
    BValue old = e.value;
    if (old instanceof BLink) ((BLink)old).getSourceComponent().knobs.remove(old);
    if (old instanceof BComponent && ((BComponent)old).running) ((BComponent)old).stopTree();
    entries().remove(e);
    if (old instanceof BComplex) ((BComplex)old).setParent(null, null);
    if (running) removed(p, old, cx);
  }

  public void rename(Property p, String newName) { rename(p, newName, null); }

  public void rename(Property p, String newName, Context cx)
  {
    Entry e = entry(p);
    if (e.slot.isFrozen()) throw new FrozenSlotException(p.getName());
    javax.baja.naming.SlotPath.verifyValidName(newName);
    if (getSlot(newName) != null) throw new DuplicateSlotException(newName);
    if (running) checkRename(p, newName, cx);
    // No renamed callback follows, unlike Niagara, which calls renamed on a running component.
    e.slot.name = newName;
  }

  /** A component value set on a running component starts, and the one it replaces stops. */
  public void set(Property p, BValue v, Context cx)
  {
    BValue old = get(p);
    if (running && old != v && old instanceof BComponent && ((BComponent)old).running) ((BComponent)old).stopTree();
    super.set(p, v, cx);
    if (running && v instanceof BComponent && !((BComponent)v).running) ((BComponent)v).startTree();
  }

  public void setFlags(Slot s, int flags, Context cx)
  {
    if (running) checkSetFlags(s, flags, cx);
    // No flagsChanged callback follows, unlike Niagara, which calls it on a running component.
    super.setFlags(s, flags, cx);
  }

////////////////////////////////////////////////////////////////
// Check hooks: edits of a running component only, as a station being built is not checked
////////////////////////////////////////////////////////////////

  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {}
  public void checkRemove(Property p, Context cx) {}
  public void checkRename(Property p, String newName, Context cx) {}
  public void checkSetFlags(Slot s, int flags, Context cx) {}
  public boolean isParentLegal(BComponent parent) { return true; }
  public boolean isChildLegal(BComponent child) { return true; }
  public IPropertyValidator getPropertyValidator(Property p, Context cx) { return null; }

  void checkSet(Property p, BValue v, Context cx)
  {
    IPropertyValidator validator = running ? getPropertyValidator(p, cx) : null;
    if (validator != null) validator.validateSet(this, p, v, cx);
  }

////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////

  public void started() throws Exception {}
  public void descendantsStarted() throws Exception {}
  public void stationStarted() throws Exception {}
  public void atSteadyState() throws Exception {}
  public void stopped() throws Exception {}
  public void changed(Property p, Context cx) {}
  public void added(Property p, Context cx) {}
  public void removed(Property p, BValue oldValue, Context cx) {}

  void valueChanged(Property p, BValue old, Context cx)
  {
    for (BLink k : knobs) if (k.getSourceSlotName().equals(p.getName())) k.propagate();
    if (running) changed(p, cx);
  }

  /** Hands the event to each subscriber of this component. */
  public void fire(Topic topic, BValue event, Context cx)
  {
    // Only subscribers get the event, unlike Niagara, where links from the topic also carry it.
    for (Subscriber s : subscribers) s.event(this, topic, event, cx);
  }

  final List<Subscriber> subscribers = new java.util.concurrent.CopyOnWriteArrayList<>();

////////////////////////////////////////////////////////////////
// Links
////////////////////////////////////////////////////////////////

  /** Adds the link under the name, from the source's slot to this component's slot; a property link copies the value now. */
  public BLink linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    BLink link = new BLink(source, sourceSlot.getName(), targetSlot.getName());
    add(name, link);
    source.knobs.add(link);
    link.propagate();
    return link;
  }

  /** The links into this component. */
  public BLink[] getLinks() { return getChildren(BLink.class); }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }

  void startTree()
  {
    BStation station = getStation();
    if (station != null && handle == null) handle = station.register(this);
    running = true;
    call("started", this::started);
    for (BComponent kid : getChildComponents()) kid.startTree();
    call("descendantsStarted", this::descendantsStarted);
  }

  void stopTree()
  {
    for (BComponent kid : getChildComponents()) kid.stopTree();
    running = false;
    call("stopped", this::stopped);
    BStation station = getStation();
    if (station != null && handle != null) station.unregister(handle);
    handle = null;
  }

  /** stationStarted, then atSteadyState, on each component of the tree, parents first. */
  void callStationStarted() { callTree("stationStarted", c -> c::stationStarted); }
  void callAtSteadyState() { callTree("atSteadyState", c -> c::atSteadyState); }

  private void callTree(String name, java.util.function.Function<BComponent, Callback> callback)
  {
    call(name, callback.apply(this));
    for (BComponent kid : getChildComponents()) kid.callTree(name, callback);
  }

  private interface Callback { void run() throws Exception; }

  /** Runs one life-cycle callback; a failure is logged and the station goes on. */
  private void call(String name, Callback callback)
  {
    try { callback.run(); }
    catch (Throwable e) { log.log(Level.SEVERE, name + " failed: " + getSlotPath(), e); }
  }

  BStation getStation()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return c instanceof BStation ? (BStation)c : null;
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue invoke(Action a, BValue arg) { return invoke(a, arg, null); }

  /** Runs the action's do method (doName(arg, cx), doName(arg), doName(cx) or doName()); an async action runs on a worker. */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    Entry e = entry(a);
    if ((e.flags & Flags.ASYNC) != 0)
    {
      post(a, arg, cx);
      return null;
    }
    return doInvoke((Action)e.slot, arg, cx);
  }

  public IFuture post(Action a, BValue arg, Context cx)
  {
    Thread t = new Thread(() -> {
      try { doInvoke(a, arg, cx); }
      catch (Throwable ex) { log.log(Level.SEVERE, "action " + a.getName() + " failed", ex); }
    }, "action:" + a.getName());
    t.setDaemon(true);
    t.start();
    return null;
  }

  /** Runs the action as work of the component's station. */
  private BValue doInvoke(Action a, BValue arg, Context cx)
  {
    BStation prev = Sys.enter(getStation());
    try { return dispatch(a, arg, cx); }
    finally { Sys.exit(prev); }
  }

  private BValue dispatch(Action a, BValue arg, Context cx)
  {
    String name = a.getName();
    String method = "do" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    Method best = null;
    int bestScore = -1;
    for (Class<?> c = getClass(); c != null && best == null; c = c.getSuperclass())
    {
      for (Method m : c.getDeclaredMethods())
      {
        if (!m.getName().equals(method)) continue;
        Class<?>[] ps = m.getParameterTypes();
        int score = -1;
        if (ps.length == 2 && Context.class.isAssignableFrom(ps[1]) && fits(ps[0], arg)) score = 3;
        else if (ps.length == 1 && !Context.class.isAssignableFrom(ps[0]) && fits(ps[0], arg)) score = 2;
        else if (ps.length == 1 && Context.class.isAssignableFrom(ps[0])) score = 1;
        else if (ps.length == 0) score = 0;
        if (score > bestScore) { best = m; bestScore = score; }
      }
    }
    if (best == null) throw new BajaRuntimeException("No method " + method + " on " + getType());
    try
    {
      best.setAccessible(true);
      Object r;
      switch (bestScore)
      {
        case 3: r = best.invoke(this, arg, cx); break;
        case 2: r = best.invoke(this, arg); break;
        case 1: r = best.invoke(this, cx); break;
        default: r = best.invoke(this);
      }
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException ex)
    {
      // the host's own exceptions pass; any other failure of the action comes wrapped
      Throwable t = ex.getCause();
      if (t instanceof BajaRuntimeException) throw (BajaRuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new ActionInvokeException(t);
    }
    catch (IllegalAccessException ex)
    {
      throw new ActionInvokeException(ex);
    }
  }

  private static boolean fits(Class<?> c, BValue arg) { return arg == null ? BValue.class.isAssignableFrom(c) : c.isInstance(arg); }

  /** The parameter an action dialog starts from. */
  public BValue getActionParameterDefault(Action a) { return a.getParameterDefault(); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> c)
  {
    List<T> list = new ArrayList<>();
    for (Entry e : entries()) if (e.slot instanceof Property && c.isInstance(e.value)) list.add((T)e.value);
    return list.toArray((T[])java.lang.reflect.Array.newInstance(c, list.size()));
  }

  public String getHandle() { return handle; }

  /** The slot path from the station root, such as "/Services/UserService". */
  public String getSlotPath()
  {
    if (getParent() == null) return "/";
    StringBuilder sb = new StringBuilder();
    for (BComplex c = this; c.getParent() != null; c = c.getParent()) sb.insert(0, "/" + c.getName());
    return sb.toString();
  }

  public String toPathString() { return getSlotPath(); }

  public BOrd getSlotPathOrd() { return BOrd.make("slot:" + getSlotPath()); }

  public BOrd getAbsoluteOrd() { return BOrd.make("station:|slot:" + getSlotPath()); }

  /** What the context's user may do here: admins everything, other users operator rights, no user everything. */
  public javax.baja.security.BPermissions getPermissions(Context cx)
  {
    javax.baja.user.BUser u = cx == null ? null : cx.getUser();
    if (u == null || java.util.Arrays.asList(u.getRoles().split("\\s*,\\s*")).contains("admin")) return javax.baja.security.BPermissions.all;
    return javax.baja.security.BPermissions.make("rwi");
  }

  /** Slots are always loaded in this host. */
  public void loadSlots() {}

  public void lease() {}
  public void lease(int depth) {}

  public boolean isComponent() { return true; }

  public BIcon getIcon() { return BIcon.std("object.png"); }

  public String toString(Context cx)
  {
    String path = getParent() == null && !(this instanceof BStation) ? "" : " " + getSlotPath();
    return getType() + path;
  }

  private volatile boolean running;
  final List<BLink> knobs = new java.util.concurrent.CopyOnWriteArrayList<>();
  private String handle;

  private static final Logger log = Logger.getLogger("sys.component");

  public static final Type TYPE = Sys.loadType(BComponent.class);
  public Type getType() { return TYPE; }
}
