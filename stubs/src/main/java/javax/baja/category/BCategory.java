/* Host stand-in: a category of the category service; permission maps grant by its index. */
package javax.baja.category;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCategory
  extends BComponent
{
  public static final Property index = newProperty(0, 0, null);
  public int getIndex() { return getInt(index); }
  public void setIndex(int v) { setInt(index, v, null); }

  public static final Type TYPE = Sys.loadType(BCategory.class);
  public Type getType() { return TYPE; }
}
