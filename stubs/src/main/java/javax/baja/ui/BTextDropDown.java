/* Host stand-in: a drop down of texts with its list. */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

public class BTextDropDown
  extends BDropDown
{
  public BList getList() { return list; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  private final BList list = new BList();
  private String text = "";
  public static final Type TYPE = Sys.loadType(BTextDropDown.class);
  public Type getType() { return TYPE; }
}
