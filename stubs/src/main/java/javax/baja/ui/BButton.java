/* Host stand-in: a button of a command; headless, no one presses it. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BButton
  extends BWidget
{
  /**
   * The command is dropped; bajaui's button invokes it when pressed.
   */
  public BButton(Command command) {}

  public static final Type TYPE = Sys.loadType(BButton.class);
  public Type getType() { return TYPE; }
}
