/* Host stand-in: the columns a query returns: an Orion select's fields in the order added, a station query's column children. */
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

  public BProjectionColumn[] getProjectionColumns() { return getChildren(BProjectionColumn.class); }

  private final List<BObject> columns = new ArrayList<>();

  public static final Type TYPE = Sys.loadType(BProjection.class);
  public Type getType() { return TYPE; }
}
