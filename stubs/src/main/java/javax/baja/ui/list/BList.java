/* Host stand-in: a list of items. */
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BList
  extends BWidget
{
  public void addItem(Object item) { items.add(item); }

  private final List<Object> items = new ArrayList<>();
  public static final Type TYPE = Sys.loadType(BList.class);
  public Type getType() { return TYPE; }
}
