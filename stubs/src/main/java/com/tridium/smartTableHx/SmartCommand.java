/* Host stand-in: a button of a smart table view: an hx command with its label. */
package com.tridium.smartTableHx;

import javax.baja.hx.BHxView;
import javax.baja.hx.Command;

public abstract class SmartCommand
  extends Command
{
  protected SmartCommand(BHxView view, String label)
  {
    super(view);
    this.label = label;
  }

  public String getLabel() { return label; }

  private final String label;
}
