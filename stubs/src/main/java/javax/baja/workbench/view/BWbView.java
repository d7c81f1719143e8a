/* Host stand-in: a Workbench view: the shell loads the target of an ord into it. */
package javax.baja.workbench.view;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public abstract class BWbView
  extends BWidget
{
  public void loadValue(BObject value, Context cx) throws Exception
  {
    this.value = value;
    doLoadValue(value, cx);
  }

  public void doLoadValue(BObject value, Context cx) throws Exception {}

  /** The session the loaded value came through; null for this station's objects. */
  public BISession getCurrentValueSession() { return value == null ? null : BOrd.toSession(value); }

  private BObject value;
  public static final Type TYPE = Sys.loadType(BWbView.class);
}
