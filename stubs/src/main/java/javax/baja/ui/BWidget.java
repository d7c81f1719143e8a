/* Host stand-in: a Workbench widget; headless, nothing is drawn: it keeps its bounds, its children are components. */
package javax.baja.ui;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget
  extends BComponent
{
  /** The nearest shell enclosing the widget. */
  public BWidget getShell()
  {
    BComplex c = this;
    while (c != null && !(c instanceof BWidgetShell)) c = c.getParent();
    return (BWidget)c;
  }

  public void setBounds(double x, double y, double width, double height) { this.x = x; this.y = y; this.width = width; this.height = height; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }

  /** Lays out the children again; nothing to do where nothing is drawn. */
  public void relayout() {}

  private double x, y, width, height;

  public static final Type TYPE = Sys.loadType(BWidget.class);
  public Type getType() { return TYPE; }
}
