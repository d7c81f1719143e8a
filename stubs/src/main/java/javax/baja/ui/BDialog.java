/*
 * Host stand-in: a dialog over its owner. Headless, nothing is shown and no one can answer: a modal dialog
 * that is opened is closed at once as by its window's close box (windowClosing), then open returns.
 */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWindowEvent;

public class BDialog
  extends BWidgetShell
{
  public BDialog(BWidget owner, String title, boolean modal) { this.modal = modal; }

  public void setResizable(boolean resizable) {}
  public void setBoundsCenteredOnOwner() {}
  public void setScreenSizeToPreferredSize() {}

  public void open()
  {
    // Modeless dialogs stay hidden; in bajaui, modal open blocks until the user closes.
    if (modal) windowClosing(new BWindowEvent());
  }

  public void close() {}

  public void windowClosing(BWindowEvent event) { close(); }

  private final boolean modal;

  public static final Type TYPE = Sys.loadType(BDialog.class);
  public Type getType() { return TYPE; }
}
