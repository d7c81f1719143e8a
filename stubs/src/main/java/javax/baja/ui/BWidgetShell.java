/* Host stand-in: a top-level widget (frame, dialog, Workbench shell) holding its content. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWidgetShell
  extends BWidget
{
  public void setContent(BWidget content)
  {
    if (get("content") != null) remove("content");
    add("content", content);
  }

  public static final Type TYPE = Sys.loadType(BWidgetShell.class);
}
