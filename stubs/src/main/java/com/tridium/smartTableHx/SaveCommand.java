/* Host stand-in: the Save button of a smart table view; the page posts its inputs, less those exempted, and the view saves them. */
package com.tridium.smartTableHx;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;

public class SaveCommand
  extends SmartCommand
{
  public SaveCommand(BHxView view) { super(view, "Save"); }

  public void handle(HxOp op) throws Exception { getView().save(op); }

  /** Marks the input being written as one a save does not post. */
  public static void exemptInputFromSaveRegistration(HtmlWriter out) { out.attr("hx-nosave", "true"); }
}
