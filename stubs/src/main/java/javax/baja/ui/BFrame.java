/* Host stand-in: a top-level window; headless, it is never shown. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFrame
  extends BWidgetShell
{
  public static final Type TYPE = Sys.loadType(BFrame.class);
  public Type getType() { return TYPE; }
}
