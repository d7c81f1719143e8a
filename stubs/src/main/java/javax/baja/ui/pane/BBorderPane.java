/* Host stand-in: a pane with a border around its one child. */
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BWidget
{
  /**
   * The border is dropped; bajaui draws it around the child.
   */
  public BBorderPane(BWidget center, BBorder border) { add("content", center); }

  public static final Type TYPE = Sys.loadType(BBorderPane.class);
  public Type getType() { return TYPE; }
}
