/*
 * Host stand-in: the web UI of JavaScript agents. The page of an agent (/ord?<ord>|view:<module:Type>) loads
 * web/rc/web.js and opens the agent's module on the ord's object or, where the ord's last name is a slot holding a
 * value or an action, as the field editor of that slot. POST /api answers the JSON requests of web.js's station API
 * (load, find, histories, set, invoke, add, remove) for the user of the request's basic authentication, with the
 * permission checks of the operator console.
 */
package com.tridium.web;

import com.tridium.hx.HxServlet;

import java.io.IOException;
import java.util.Map;

import javax.baja.agent.AgentList;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.security.BPermissions;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.util.BIValidator;
import javax.baja.util.CannotValidateException;
import javax.baja.web.BIFormFactorMini;
import javax.baja.web.js.BIJavaScript;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("unchecked")
public final class WebUi
{
  /** The page of the agent on the ord: a view must be one of the target's agents, with the permissions it requires. */
  public static void page(String ord, BObject agent, BUser user, HttpServletResponse res) throws IOException
  {
    Context cx = new BasicContext(user);
    JSONObject boot = new JSONObject();
    try
    {
      int cut = ord.lastIndexOf('/');
      BObject target;
      Slot slot = null;
      try { target = resolve(ord); }
      catch (UnresolvedException e) { target = null; }
      if (target == null || target instanceof BValue && !(target instanceof BComponent))
      {
        target = resolve(ord.substring(0, cut));
        slot = ((BComponent)target).getSlot(ord.substring(cut + 1));
        if (slot == null) throw new UnresolvedException(ord);
      }
      BPermissions p = permissions(target, cx);
      String required = "r";
      if (slot == null)
      {
        AgentList agents = target.getAgents(cx);
        int i = agents.indexOf(agent.getType().toString());
        if (i < 0) throw new UnresolvedException(agent.getType() + " is no agent on " + ord);
        required += agents.get(i).getRequiredPermissions();
      }
      for (char letter : required.toCharArray())
        if (!p.has(String.valueOf(letter))) { res.sendError(403, "not permitted on " + ord); return; }
      boot.put("ord", slot == null ? ord : ord.substring(0, cut));
      boot.put("slot", slot == null ? null : slot.getName());
      boot.put("action", slot != null && slot.isAction());
    }
    catch (RuntimeException e) { res.sendError(404, String.valueOf(e.getMessage())); return; }
    boot.put("agent", agent.getType().toString());
    boot.put("module", HxServlet.toUrl(((BIJavaScript)agent).getJsInfo(cx).getJsOrd().toString()));
    boot.put("user", user.getUsername());
    res.setHeader("Cache-Control", "no-store");
    res.setContentType("text/html;charset=utf-8");
    res.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + HtmlWriter.escape(ord)
      + "</title><script src=\"/module/web/rc/web.js\"></script></head><body><script>web.open(" + boot.toJSONString() + ")</script></body></html>");
  }

  /** One request of the station API: a JSON object naming its op, answered with JSON ({"error": message} on a failure). */
  public static void api(HttpServletRequest req, HttpServletResponse res) throws IOException
  {
    BUser user = HxServlet.user(req);
    if (user == null)
    {
      res.setHeader("WWW-Authenticate", "Basic realm=\"station\"");
      res.sendError(401);
      return;
    }
    Context cx = new BasicContext(user);
    Object out;
    try
    {
      JSONObject in = (JSONObject)new JSONParser().parse(req.getReader());
      String ord = (String)in.get("ord"), slot = (String)in.get("slot");
      switch (String.valueOf(in.get("op")))
      {
        case "load": out = load(ord, slot, cx); break;
        case "find": out = find(Sys.getStation(), Sys.getType((String)in.get("type")), cx, new JSONArray()); break;
        case "histories": out = histories(cx); break;
        case "set": out = set(component(ord, "w", cx), slot, (String)in.get("value"), cx); break;
        case "invoke": out = invoke(component(ord, "i", cx), slot, in.get("value"), (String)in.get("base"), cx); break;
        case "add": out = add(component(ord, "w", cx), (String)in.get("name"), (String)in.get("type"), (Map<?, ?>)in.get("values"), cx); break;
        case "remove": BComponent c = component(ord, "w", cx); c.remove(property(c, slot), cx); out = slot; break;
        default: throw new IllegalArgumentException("unknown op " + in.get("op"));
      }
      res.setStatus(200);
    }
    catch (Throwable e)
    {
      res.setStatus(e instanceof SecurityException ? 403 : 400);
      String msg = e.getLocalizedMessage();
      out = Map.of("error", msg == null ? e.getClass().getSimpleName() : msg);
    }
    res.setContentType("application/json;charset=utf-8");
    res.getWriter().write(JSONValue.toJSONString(out));
  }

////////////////////////////////////////////////////////////////
// Requests
////////////////////////////////////////////////////////////////

  /** The object of the ord; with a slot, that slot's value (an action's parameter default) and facets. */
  private static Object load(String ord, String slot, Context cx)
  {
    BObject o = resolve(ord);
    if (!permissions(o, cx).has("r")) throw new SecurityException("not permitted on " + ord);
    if (slot == null) return value(o, 0, cx);
    BComponent c = (BComponent)o;
    Slot s = c.getSlot(slot);
    if (s == null) throw new IllegalArgumentException("no slot " + slot + " on " + c.getType());
    JSONObject j = new JSONObject();
    j.put("value", value(s.isAction() ? c.getActionParameterDefault((Action)s) : c.get(s.asProperty()), 0, cx));
    j.put("facets", facets(c.getSlotFacets(s)));
    return j;
  }

  /** The components of the type under the component that the user may read. */
  private static JSONArray find(BComponent c, Type type, Context cx, JSONArray out)
  {
    if (c.getType().is(type) && c.getPermissions(cx).has("r")) out.add(value(c, 1, cx));
    for (BComponent kid : c.getChildComponents()) find(kid, type, cx, out);
    return out;
  }

  private static JSONArray histories(Context cx)
  {
    if (!Sys.getStation().getPermissions(cx).has("r")) throw new SecurityException("not permitted");
    JSONArray a = new JSONArray();
    try (HistoryDatabaseConnection c = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      for (BIHistory h : c.getHistories())
      {
        JSONObject j = new JSONObject();
        j.put("ord", "history:" + h.getId());
        j.put("recordType", h.getConfig().getRecordType().toString());
        j.put("records", c.getRecordCount(h));
        a.add(j);
      }
    }
    return a;
  }

  /** Sets a property from text, as the console's set does. */
  private static Object set(BComponent c, String name, String text, Context cx) throws Exception
  {
    Property p = property(c, name);
    if (Flags.isReadonly(c, p)) throw new IllegalArgumentException(name + " is readonly");
    BValue old = c.get(p);
    c.set(p, decode(old, text), cx);
    if (c instanceof BIValidator)
    {
      try { ((BIValidator)c).validate(c, cx); }
      catch (CannotValidateException e) { c.set(p, old, cx); throw e; }
    }
    return value(c, 0, cx);
  }

  /**
   * Invokes the action with a text argument, or with an argument that starts from the action's parameter default
   * (or a copy of the component of the base ord) and takes the named property values.
   */
  private static Object invoke(BComponent c, String name, Object value, String base, Context cx) throws Exception
  {
    Slot s = c.getSlot(name);
    if (!(s instanceof Action)) throw new IllegalArgumentException("no action " + name + " on " + c.getType());
    Action a = (Action)s;
    BValue arg = base != null ? (BValue)resolve(base) : c.getActionParameterDefault(a);
    if (base != null && !permissions(arg, cx).has("r")) throw new SecurityException("not permitted on " + base);
    if (arg != null) arg = arg.newCopy();
    if (value instanceof String) arg = decode(a.getParameterDefault() instanceof BSimple ? a.getParameterDefault() : arg, (String)value);
    else if (value instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>)value).entrySet()) put((BComplex)arg, (String)e.getKey(), String.valueOf(e.getValue()), cx);
    JSONObject r = new JSONObject();
    r.put("result", value(c.invoke(a, arg, cx), 0, cx));
    return r;
  }

  /** Adds a new component of the type with the property values; when the component refuses one, it is removed again. */
  private static Object add(BComponent parent, String name, String type, Map<?, ?> values, Context cx) throws Exception
  {
    BComponent kid = (BComponent)Sys.getType(type).getInstance();
    Property p = parent.add(name == null || name.isEmpty() ? null : name, kid, 0, null, cx);
    try
    {
      if (values != null) for (Map.Entry<?, ?> e : values.entrySet()) put(kid, (String)e.getKey(), String.valueOf(e.getValue()), cx);
      if (kid instanceof BIValidator) ((BIValidator)kid).validate(kid, cx);
    }
    catch (Exception e)
    {
      parent.remove(p, cx);
      throw e;
    }
    return value(kid, 0, cx);
  }

  /** Sets a property of a complex from text: "a.b" names b of the complex a, "name:module:Type" adds a slot the component lacks. */
  private static void put(BComplex c, String name, String text, Context cx) throws Exception
  {
    for (int dot; (dot = name.indexOf('.')) > 0; name = name.substring(dot + 1)) c = (BComplex)c.get(name.substring(0, dot));
    int colon = name.indexOf(':');
    Property p = c.getProperty(colon < 0 ? name : name.substring(0, colon));
    if (p == null && colon > 0) p = ((BComponent)c).add(name.substring(0, colon), (BValue)Sys.getType(name.substring(colon + 1)).getInstance());
    if (p == null) throw new IllegalArgumentException("no property " + name + " on " + c.getType());
    c.set(p, decode(c.get(p), text), cx);
  }

////////////////////////////////////////////////////////////////
// JSON of values
////////////////////////////////////////////////////////////////

  /** A simple as its encoded text; an object as its type, text, ord and slots (those of components two levels down at most). */
  private static Object value(BObject v, int depth, Context cx)
  {
    if (v == null) return null;
    if (v instanceof BSimple) return encode((BSimple)v);
    JSONObject n = new JSONObject();
    n.put("type", v.getType().toString());
    n.put("display", v.toString(cx));
    if (v instanceof BComponent && ((BComponent)v).getHandle() != null) n.put("ord", "station:|slot:" + ((BComponent)v).getSlotPath());
    if (v instanceof BComplex && (depth <= 2 || !(v instanceof BComponent))) n.put("slots", slots((BComplex)v, depth, cx));
    if (v instanceof BIHistory)
    {
      n.put("ord", "history:" + ((BIHistory)v).getId());
      JSONArray rows = new JSONArray();
      Cursor c = ((BIHistory)v).cursor();
      while (c.next()) rows.add(value(c.get(), depth + 1, cx));
      n.put("rows", rows);
    }
    return n;
  }

  private static JSONArray slots(BComplex c, int depth, Context cx)
  {
    JSONArray a = new JSONArray();
    for (Slot s : c.getSlotsArray())
    {
      JSONObject j = new JSONObject();
      j.put("name", s.getName());
      j.put("flags", c.getFlags(s));
      if (s.isAction())
      {
        j.put("action", true);
        BValue param = ((Action)s).getParameterDefault();
        AgentList agents = param == null ? new AgentList() : param.getAgents(cx);
        for (int i = agents.size() - 1; i >= 0; i--)
          if (agents.get(i).getAgentType().is(BIFormFactorMini.class)) j.put("editor", editor(agents.get(i).getAgentType(), cx));
      }
      else
      {
        BValue v = c.get(s.asProperty());
        BFacets f = c.getSlotFacets(s);
        j.put("type", v == null ? null : v.getType().toString());
        // a password does not leave the station
        if (!s.getName().toLowerCase().endsWith("password")) j.put("value", value(v, depth + 1, cx));
        j.put("facets", facets(f));
      }
      a.add(j);
    }
    return a;
  }

  /** A JavaScript field editor's type and the URL of its module. */
  private static JSONObject editor(Type agent, Context cx)
  {
    JSONObject e = new JSONObject();
    e.put("agent", agent.toString());
    e.put("module", HxServlet.toUrl(((BIJavaScript)agent.getInstance()).getJsInfo(cx).getJsOrd().toString()));
    return e;
  }

  private static JSONObject facets(BFacets f)
  {
    JSONObject j = new JSONObject();
    for (String key : f.list()) j.put(key, f.get(key).toString());
    return j;
  }

  private static String encode(BSimple v)
  {
    try { return v.encodeToString(); }
    catch (IOException e) { return v.toString(); }
  }

  private static BValue decode(BValue old, String text) throws IOException
  {
    if (!(old instanceof BSimple)) throw new IllegalArgumentException("not a simple value: " + text);
    return (BValue)((BSimple)old).decodeFromString(text);
  }

////////////////////////////////////////////////////////////////
// Support
////////////////////////////////////////////////////////////////

  /** An ord, or a bare slot path such as /Services. */
  private static BObject resolve(String ord)
  {
    return BOrd.make(ord.startsWith("/") ? "station:|slot:" + ord : ord).get();
  }

  /** What the user may do on the object; an object that is no component (a history) has the station's permissions. */
  private static BPermissions permissions(BObject o, Context cx)
  {
    return (o instanceof BComponent ? (BComponent)o : Sys.getStation()).getPermissions(cx);
  }

  /** The component of the ord, once the user's permissions on it have the letter. */
  private static BComponent component(String ord, String permission, Context cx)
  {
    BObject o = resolve(ord);
    if (!(o instanceof BComponent)) throw new IllegalArgumentException(ord + " is not a component");
    if (!((BComponent)o).getPermissions(cx).has(permission)) throw new SecurityException("not permitted on " + ord);
    return (BComponent)o;
  }

  private static Property property(BComponent c, String name)
  {
    Property p = c.getProperty(name);
    if (p == null) throw new IllegalArgumentException("no property " + name + " on " + c.getType());
    return p;
  }

  private WebUi() {}
}
