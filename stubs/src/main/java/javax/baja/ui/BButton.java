/* Host stand-in: a button that invokes its command. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BButton
  extends BWidget
{
  public BButton(Command command) { this.command = command; }

  public Command getCommand() { return command; }

  private final Command command;
  public static final Type TYPE = Sys.loadType(BButton.class);
  public Type getType() { return TYPE; }
}
