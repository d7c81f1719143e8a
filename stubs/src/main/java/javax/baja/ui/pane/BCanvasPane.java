/* Host stand-in: a pane that places its children where they say, in a view of a size; nothing is drawn. */
package javax.baja.ui.pane;

import javax.baja.gx.BSize;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BCanvasPane
  extends BWidget
{
  public void setViewSize(BSize size) {}

  public static final Type TYPE = Sys.loadType(BCanvasPane.class);
  public Type getType() { return TYPE; }
}
