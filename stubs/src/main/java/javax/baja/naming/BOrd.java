/* Host stand-in: an object name made of "scheme:body" queries joined by '|'; it resolves station:, slot:, h:, service:, history:, module:// bog files, ip:host|fox:port (another station of this process) and the registered schemes (BOrdScheme). */
package javax.baja.naming;

import com.tridium.fox.sys.BFoxSession;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd
  extends BSimple
{
  public static BOrd make(String s) { return s == null || s.trim().isEmpty() ? NULL : new BOrd(s.trim()); }
  public static BOrd make(BOrd base, BOrd child) { return make(base, child.encodeToString()); }
  public static BOrd make(BOrd base, String child) { return base.isNull() ? make(child) : make(base.s + "|" + child); }

  private BOrd(String s) { this.s = s; }

  /** The session through which the object was reached: the fox session of the station it is in, or null. */
  public static BISession toSession(BObject o)
  {
    BStation s = o instanceof BComponent ? Sys.getStation((BComponent)o) : null;
    return s == null ? null : BFoxSession.of(s);
  }

  public boolean isNull() { return s.isEmpty() || s.equals("null"); }

  public BObject get() { return resolve(null).get(); }
  public BObject get(BObject base) { return resolve(base).get(); }
  public OrdTarget resolve() { return resolve(null); }

  /** Resolves each query from the base, or from the station when the first query does not say; in the station of a base component or session. */
  public OrdTarget resolve(BObject base)
  {
    if (isNull()) throw new NullOrdException();
    BStation in = base instanceof BFoxSession ? ((BFoxSession)base).getStation() : base instanceof BComponent ? Sys.getStation((BComponent)base) : null;
    BStation prev = Sys.enter(in);
    try { return resolveIn(base); }
    finally { Sys.exit(prev); }
  }

  private OrdTarget resolveIn(BObject base)
  {
    BObject at = base != null ? base : Sys.getStation();
    String host = "127.0.0.1";
    for (String q : s.split("\\|"))
    {
      int colon = q.indexOf(':');
      if (colon < 0) throw new UnresolvedException(s);
      String scheme = q.substring(0, colon), body = q.substring(colon + 1);
      switch (scheme)
      {
        case "local":
        case "station": at = Sys.getStation(); break;
        case "slot": at = slot(at, body); break;
        case "h":
          at = Sys.getStation() == null ? null : Sys.getStation().getComponentByHandle(body);
          break;
        case "service":
          try { at = Sys.getService(Sys.getType(body)); }
          catch (RuntimeException e) { at = null; }
          break;
        case "history": at = history(body); break;
        case "module":
          at = body.startsWith("//") && body.endsWith(".bog") ? new com.tridium.file.types.bog.BBogFile(body.substring(2)) : null;
          break;
        case "ip": host = body; break;
        case "fox":
        case "foxs":
          at = BFoxSession.open(host, Integer.parseInt(body));
          if (at != null) Sys.enter(((BFoxSession)at).getStation());
          break;
        default:
          BOrdScheme ordScheme = BOrdScheme.lookup(scheme);
          if (ordScheme == null) throw new UnresolvedException("Unknown scheme: " + scheme + " in " + s);
          at = ordScheme.resolve(new OrdTarget(this, at), ordScheme.parse(body)).get();
      }
      if (at == null) throw new UnresolvedException(s);
    }
    return new OrdTarget(this, at);
  }

  private BObject slot(BObject at, String path)
  {
    if (path.startsWith("/"))
    {
      at = Sys.getStation();
      path = path.substring(1);
    }
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      if (name.equals("..")) { at = at instanceof BComplex ? ((BComplex)at).getParent() : null; }
      else
      {
        BValue v = at instanceof BComplex ? ((BComplex)at).get(name) : null;
        if (v == null) throw new UnresolvedException(s);
        at = v;
      }
      if (at == null) throw new UnresolvedException(s);
    }
    return at;
  }

  /** The history "/station/name" of the station's history service, or null. */
  private static BObject history(String id)
  {
    try
    {
      BHistoryDatabase db = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase();
      return (BObject)db.getDbConnection(null).getHistory((BHistoryId)BHistoryId.NULL.decodeFromString(id));
    }
    catch (Exception e) { return null; }
  }

  /** This host's ords name no session: the ord itself. */
  public BOrd relativizeToSession() { return this; }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public int hashCode() { return s.hashCode(); }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }

  private final String s;
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BOrd.class);
  public Type getType() { return TYPE; }
}
