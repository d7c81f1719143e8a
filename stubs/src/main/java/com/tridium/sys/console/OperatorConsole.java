/* Host stand-in: the station's operator console (ls, set, invoke, add, remove, login, agents, query, view, quit). */
package com.tridium.sys.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import com.tridium.query.BQueryEngine;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.util.BTypeSpec;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BAction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BIValidator;
import javax.baja.util.CannotValidateException;
import javax.baja.web.js.BIJavaScript;
import javax.baja.workbench.BWbShell;

public class OperatorConsole
{
  public OperatorConsole(PrintStream out) { this.out = out; }

  /** Reads commands until quit or the end of input. */
  public void run(BufferedReader in) throws IOException
  {
    out.print("> ");
    out.flush();
    for (String line; (line = in.readLine()) != null; )
    {
      if (!execute(line)) return;
      out.print("> ");
      out.flush();
    }
  }

  /** Runs one command line; false after quit. A failure prints an error line. */
  public boolean execute(String line)
  {
    List<String> args = split(line);
    if (args.isEmpty()) return true;
    String cmd = args.remove(0);
    try
    {
      switch (cmd)
      {
        case "ls": ls(args.isEmpty() ? "station:|slot:/" : args.get(0)); break;
        case "set": need(args, 3); set(component(args.get(0), "w"), args.get(1), args.get(2)); break;
        case "invoke": need(args, 2); invoke(component(args.get(0), "i"), args.get(1), args.subList(2, args.size())); break;
        case "add": need(args, 3); add(component(args.get(0), "w"), args.get(1), args.get(2)); break;
        case "remove": need(args, 2); remove(component(args.get(0), "w"), args.get(1)); break;
        case "login": need(args, 2); login(args.get(0), args.get(1)); break;
        case "agents": need(args, 1); agents(resolve(args.get(0))); break;
        case "query": need(args, 1); query(resolve(args.get(0))); break;
        case "view": need(args, 1); out.println("opened " + new BWbShell().hyperlink(BOrd.make(args.get(0)), cx).getType()); break;
        case "quit": case "exit": return false;
        default: out.println("error: unknown command " + cmd);
      }
    }
    catch (Throwable e)
    {
      String msg = e.getLocalizedMessage();
      out.println("error: " + (msg == null ? e.getClass().getSimpleName() : e.getClass().getSimpleName() + ": " + msg));
    }
    return true;
  }

  public Context getContext() { return cx; }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  private void ls(String ord)
  {
    BObject target = resolve(ord);
    if (!(target instanceof BComplex)) { out.println(text(target)); return; }
    BComplex c = (BComplex)target;
    out.println(c.toString(cx));
    for (Slot s : c.getSlotsArray())
    {
      String kind, value = "";
      if (s.isProperty())
      {
        BValue v = c.get(s.asProperty());
        kind = v == null ? "null" : v.getType().toString();
        value = text(v);
      }
      else kind = s.isAction() ? "action" : "topic";
      out.println(String.format("  %-28s %-36s %-10s %s", s.getName(), kind, "flags=" + c.getFlags(s), value));
    }
    if (c instanceof BJob) for (String item : ((BJob)c).log().getItems()) out.println("  log " + item);
  }

  private void set(BComponent c, String name, String text) throws IOException
  {
    Property p = c.getProperty(name);
    if (p == null) throw new IllegalArgumentException("no property " + name + " on " + c.getType());
    if (Flags.isReadonly(c, p)) throw new IllegalArgumentException(name + " is readonly");
    BValue old = c.get(p);
    if (!(old instanceof BSimple)) throw new IllegalArgumentException(name + " is not a simple value");
    c.set(p, decode(old, text), cx);
    if (c instanceof BIValidator)
    {
      try { ((BIValidator)c).validate(c, cx); }
      catch (CannotValidateException e) { c.set(p, old, cx); throw e; }
    }
    out.println(name + " = " + text(c.get(p)));
  }

  /** Invokes an action slot, or an action held in a property (such as the virtual actions of a proxy point). */
  private void invoke(BComponent c, String name, List<String> values) throws Exception
  {
    Slot s = c.getSlot(name);
    BAction held = s instanceof Property && c.get((Property)s) instanceof BAction ? (BAction)c.get((Property)s) : null;
    if (!(s instanceof Action) && held == null) throw new IllegalArgumentException("no action " + name + " on " + c.getType());
    Action a = held == null ? (Action)s : null;
    BValue plain = held == null ? a.getParameterDefault() : held.getParameterDefault();
    BValue arg = held == null ? c.getActionParameterDefault(a) : plain;
    if (arg != null) arg = arg.newCopy();
    if (!values.isEmpty())
    {
      // A dialog may start from a richer parameter than the action takes; a plain value is of the action's type.
      if (plain instanceof BSimple && !(arg instanceof BSimple)) arg = plain;
      if (arg instanceof BSimple && values.size() == 1 && !values.get(0).contains("="))
        arg = (BValue)((BSimple)arg).decodeFromString(values.get(0));
      else if (arg instanceof BComplex)
        for (String pair : values)
        {
          int eq = pair.indexOf('=');
          String[] spec = pair.split(":");
          // module:Type makes the argument one of that type; name:module:Type adds a slot holding a new one
          if (eq < 0 && spec.length == 2) { arg = (BValue)Sys.getType(pair).getInstance(); continue; }
          if (eq < 0 && spec.length == 3 && arg instanceof BComponent)
          {
            ((BComponent)arg).add(spec[0], (BValue)Sys.getType(spec[1] + ':' + spec[2]).getInstance());
            continue;
          }
          if (eq < 0) throw new IllegalArgumentException("expected name=value: " + pair);
          BComplex parm = (BComplex)arg;
          String pname = pair.substring(0, eq);
          // a.b=value sets b of the argument's complex a
          for (int dot; (dot = pname.indexOf('.')) > 0; pname = pname.substring(dot + 1)) parm = (BComplex)parm.get(pname.substring(0, dot));
          int colon = pname.indexOf(':');
          Property p = parm.getProperty(colon < 0 ? pname : pname.substring(0, colon));
          // name:module:Type=value adds the slot to a component argument that lacks it
          if (p == null && colon > 0 && parm instanceof BComponent)
            p = ((BComponent)parm).add(pname.substring(0, colon), (BValue)Sys.getType(pname.substring(colon + 1)).getInstance());
          if (p == null) throw new IllegalArgumentException("no property " + pname + " on " + arg.getType());
          parm.set(p, decode(parm.get(p), pair.substring(eq + 1)), cx);
        }
      else if (arg instanceof BSimple)
        arg = (BValue)((BSimple)arg).decodeFromString(String.join(" ", values));
      else throw new IllegalArgumentException(name + " takes no argument");
    }
    BValue r = held == null ? c.invoke(a, arg, cx) : held.invoke(c, arg);
    if (r instanceof BComplex)
    {
      out.println(name + " returned " + r.getType());
      print((BComplex)r, "  ");
    }
    else out.println(r == null ? name + " done" : name + " returned " + text(r));
  }

  /** The properties of a returned complex, those of its complexes indented below them. */
  private void print(BComplex r, String indent)
  {
    for (Property p : r.getPropertiesArray())
    {
      out.println(indent + p.getName() + " = " + text(r.get(p)));
      if (r.get(p) instanceof BComplex) print((BComplex)r.get(p), indent + "  ");
    }
  }

  private void add(BComponent c, String name, String typeSpec)
  {
    BObject o = Sys.getType(typeSpec).getInstance();
    if (!(o instanceof BValue)) throw new IllegalArgumentException(typeSpec + " is not a value");
    Property p = c.add(name, (BValue)o, 0, null, cx);
    out.println("added " + p.getName());
  }

  private void remove(BComponent c, String name)
  {
    Property p = c.getProperty(name);
    if (p == null) throw new IllegalArgumentException("no property " + name + " on " + c.getType());
    c.remove(p, cx);
    out.println("removed " + name);
  }

  private void login(String name, String password)
  {
    BUserService us = (BUserService)Sys.getService(BUserService.TYPE);
    BUser u = us.getUser(name);
    if (u == null || !u.getEnabled() || !u.getPassword().validate(password)) throw new SecurityException("login refused");
    cx = new BasicContext(u);
    out.println("logged in as " + name);
  }

  /** Each agent's type spec and, for a JavaScript agent, the ord of its module. */
  protected void agents(BObject target)
  {
    AgentList list = target.getAgents(cx);
    if (list.size() == 0) out.println("none");
    for (int i = 0; i < list.size(); i++)
    {
      Type t = list.get(i).getAgentType();
      String js = t.is(BIJavaScript.class) ? "  " + ((BIJavaScript)t.getInstance()).getJsInfo(cx).getJsOrd() : "";
      out.println(t.getTypeSpec() + js);
    }
  }

  /** Runs the query from its base (the station where it has none) and prints its columns and rows. */
  protected void query(BObject target) throws Exception
  {
    if (!(target instanceof BQuery)) throw new IllegalArgumentException("not a query: " + text(target));
    BValue base = ((BQuery)target).get("base");
    BITable table = collection((BQuery)target, base instanceof BOrd ? (BOrd)base : BOrd.NULL);
    if (table == null) table = BQueryEngine.make(Sys.getStation()).compile((BQuery)target, base instanceof BOrd ? (BOrd)base : null).execute(cx);
    ColumnList cols = table.getColumns();
    int n = cols == null ? 0 : cols.size();
    List<String> line = new ArrayList<>();
    for (int i = 0; i < n; i++) line.add(cols.get(i).getName());
    out.println(String.join(" | ", line));
    TableCursor c = (TableCursor)table.cursor();
    int rows = 0;
    for (; c.next(); rows++)
    {
      line.clear();
      for (int i = 0; i < n; i++) line.add(text((BObject)c.row().cell(cols.get(i))).replace('\n', ' '));
      out.println(String.join(" | ", line));
    }
    out.println(rows + " rows");
  }

  /** The table a query that gathers it from several stations gives its view (getCollection: all stations, unsorted), or null. */
  private BITable collection(BQuery q, BOrd base) throws Exception
  {
    java.lang.reflect.Method m;
    try { m = q.getClass().getMethod("getCollection", com.tridium.bql.filter.BStringFilter.class, BOrd.class, BQuery.class, int.class, boolean.class, Context.class); }
    catch (NoSuchMethodException e) { return null; }
    return (BITable)m.invoke(q, null, base, q, -1, true, cx);
  }

////////////////////////////////////////////////////////////////
// Support
////////////////////////////////////////////////////////////////

  /** An ord, or a bare slot path such as /Services. */
  private BObject resolve(String ord)
  {
    if (ord.startsWith("/")) ord = "station:|slot:" + ord;
    return BOrd.make(ord).get();
  }

  /** The component of the ord, once the current user's permissions on it have the letter. */
  private BComponent component(String ord, String permission)
  {
    BObject o = resolve(ord);
    if (!(o instanceof BComponent)) throw new IllegalArgumentException(ord + " is not a component");
    if (!((BComponent)o).getPermissions(cx).has(permission)) throw new SecurityException("not permitted on " + ord);
    return (BComponent)o;
  }

  /** A value of the old one's type from text; a password is typed plain, an extent is given by the type spec of its type. */
  private static BValue decode(BValue old, String text) throws IOException
  {
    if (old instanceof BPassword) return BPassword.make(text);
    if (!(old instanceof BSingleExtent)) return (BValue)((BSimple)old).decodeFromString(text);
    BSingleExtent e = (BSingleExtent)old.getType().getInstance();
    e.setBaseExtent(BTypeSpec.make(text));
    return e;
  }

  private String text(BObject v) { return v == null ? "null" : v.toString(cx); }

  private static void need(List<String> args, int n)
  {
    if (args.size() < n) throw new IllegalArgumentException("missing arguments");
  }

  /** Splits on blanks; double quotes keep a value with blanks together, and \" is a double quote in a value. */
  static List<String> split(String line)
  {
    List<String> list = new ArrayList<>();
    StringBuilder sb = null;
    boolean quoted = false;
    char[] chars = line.trim().toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      char ch = chars[i];
      if (ch == '\\' && i + 1 < chars.length && chars[i + 1] == '"') { if (sb == null) sb = new StringBuilder(); sb.append(chars[++i]); }
      else if (ch == '"') { quoted = !quoted; if (sb == null) sb = new StringBuilder(); }
      else if (Character.isWhitespace(ch) && !quoted) { if (sb != null) list.add(sb.toString()); sb = null; }
      else { if (sb == null) sb = new StringBuilder(); sb.append(ch); }
    }
    if (sb != null) list.add(sb.toString());
    return list;
  }

  private final PrintStream out;
  private Context cx = new BasicContext();
}
