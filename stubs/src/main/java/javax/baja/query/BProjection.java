/* Host stand-in: the columns a query returns, in the order added. */
package javax.baja.query;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProjection
  extends BComponent
{
  public void add(BObject column) { columns.add(column); }

  public List<BObject> getColumns() { return columns; }

  private final List<BObject> columns = new ArrayList<>();

  public static final Type TYPE = Sys.loadType(BProjection.class);
  public Type getType() { return TYPE; }
}
