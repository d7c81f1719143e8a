/*
 * Adds an Hx command bound to one key label. When invoked on a viewed intrusion display, it checks
 * the operator invoke permission and then fires the keyPress action with that key.
 */
package com.norderio.intrusionSmartKey.hx.commands;

import com.norderio.intrusionSmartKey.BIntrusionDisplay;

import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;
import javax.baja.sys.BString;

/**
 * KeyPress presses its key on the keypad of the viewed intrusion display; the status poll shows
 * what the display then says.
 */
public class KeyPress
  extends Command
{
  public KeyPress(BHxView view, String key)
  {
    super(view);
    // The key is fixed when the command is built, so each key of the page needs its own command.
    this.key = key;
  }

  @Override
  public void handle(HxOp op) throws Exception
  {
    BIntrusionDisplay display = (BIntrusionDisplay)op.get();
    // Checked before the action is invoked, so a user without operator invoke gets a
    // SecurityException and no request is sent.
    if (!display.getPermissions(op).hasOperatorInvoke()) throw new SecurityException("Cannot press keys of " + display.getName());
    display.invoke(BIntrusionDisplay.keyPress, BString.make(key), op);
  }

  private final String key;
}
