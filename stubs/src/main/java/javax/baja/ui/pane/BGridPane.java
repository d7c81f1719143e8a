/* Host stand-in: a pane laying out its children in a grid of columns. */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BGridPane
  extends BWidget
{
  /**
   * The column count is ignored; bajaui lays children out in that many columns.
   */
  public BGridPane(int columns) {}

  public static final Type TYPE = Sys.loadType(BGridPane.class);
  public Type getType() { return TYPE; }
}
