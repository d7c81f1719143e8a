/*
 * Adds an Hx command that polls the viewed intrusion display. It answers with script that shows
 * the lines, or the failure message, and then queues the same command again, so polling goes on
 * after errors too.
 */
package com.norderio.intrusionSmartKey.hx.commands;

import com.norderio.intrusionSmartKey.BIntrusionDisplay;

import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;

/**
 * IntrusionDisplayStatusPoll reads the keypad's display and answers with the script that shows its
 * lines (or why they cannot be read) in the view's text area and polls again.
 */
public class IntrusionDisplayStatusPoll
  extends Command
{
  public IntrusionDisplayStatusPoll(BHxView view)
  {
    super(view);
  }

  @Override
  public void handle(HxOp op) throws Exception
  {
    BIntrusionDisplay display = (BIntrusionDisplay)op.get();
    String text;
    try
    {
      // Going through invoke runs doPoll as the poll action, with the op as its context.
      display.invoke(BIntrusionDisplay.poll, null, op);
      text = display.getLines();
    }
    catch (Exception e)
    {
      // The cause is preferred because the action call may wrap the real error. A null message
      // becomes the text "null".
      text = String.valueOf((e.getCause() != null ? e.getCause() : e).getMessage());
    }
    // The status element is addressed by the same scoped name, "displayName.status", that the view
    // is expected to render.
    op.getHtmlWriter()
      .w("intrusionSmartKeyHx.show(").w(js(op.scope(display.getName() + ".status"))).w(", ").w(js(text)).w(");")
      .w("intrusionSmartKeyHx.poll(").w(js(getInvokeCode(op))).w(");");
  }

  private static String js(String s)
  {
    // Backslashes are escaped first so the later escapes are not doubled. For example, it's, a
    // line break, ok becomes 'it\'s\nok', and carriage returns are dropped.
    return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "").replace("\n", "\\n") + "'";
  }
}
