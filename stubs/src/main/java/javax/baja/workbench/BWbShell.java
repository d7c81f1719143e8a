/* Host stand-in: the Workbench's shell, headless: it opens an ord ("target|view:module:Type?name=value") in the view it names, as its active view. */
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.workbench.view.BWbView;

public class BWbShell
  extends BWidgetShell
{
  /** The Workbench shell enclosing the widget, or null. */
  public static BWbShell getWbShell(BWidget w)
  {
    BComplex c = w;
    while (c != null && !(c instanceof BWbShell)) c = c.getParent();
    return (BWbShell)c;
  }

  public BWbView getActiveView() { return (BWbView)get("view"); }
  public OrdTarget getActiveOrdTarget() { return target; }

  /** Resolves the ord, makes the view its view query names and loads the target into it. */
  public BWbView hyperlink(BOrd ord, Context cx) throws Exception
  {
    String s = ord.encodeToString();
    int at = s.lastIndexOf("|view:");
    if (at < 0) throw new IllegalArgumentException("no view: query in " + s);
    target = BOrd.make(s.substring(0, at)).resolve().withViewQuery(new ViewQuery(s.substring(at + 6)));
    BWbView view = (BWbView)Sys.getType(target.getViewQuery().getViewId()).getInstance();
    if (get("view") != null) remove("view");
    add("view", view);
    view.loadValue(target.get(), cx);
    return view;
  }

  private OrdTarget target;
  public static final Type TYPE = Sys.loadType(BWbShell.class);
  public Type getType() { return TYPE; }
}
