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
  public BDialog(BWidget owner, String title, boolean modal) { this.owner = owner; this.modal = modal; }

  public BWidget getOwner() { return owner; }
  public boolean isOpen() { return open; }

  public void setResizable(boolean resizable) {}
  public void setBoundsCenteredOnOwner() {}
  public void setScreenSizeToPreferredSize() {}

  public void open()
  {
    open = true;
    if (modal) windowClosing(new BWindowEvent(BWindowEvent.WINDOW_CLOSING));
  }

  public void close() { open = false; }

  public void windowClosing(BWindowEvent event) { close(); }

  private final BWidget owner;
  private final boolean modal;
  private boolean open;

  public static final Type TYPE = Sys.loadType(BDialog.class);
  public Type getType() { return TYPE; }
}
