/* Host stand-in: a pane with a center and widgets on its edges. */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane
  extends BWidget
{
  public void setCenter(BWidget w) { add("center", w); }
  public void setBottom(BWidget w) { add("bottom", w); }

  public static final Type TYPE = Sys.loadType(BEdgePane.class);
  public Type getType() { return TYPE; }
}
