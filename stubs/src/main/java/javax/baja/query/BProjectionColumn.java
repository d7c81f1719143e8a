/* Host stand-in: a column of a query's projection, whose expression gives the row's value. */
package javax.baja.query;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProjectionColumn
  extends BComponent
{
  public abstract BExpression getExpression();

  /** The column's name in the result table. */
  public String getColumnName() { return getName(); }

  public static final Type TYPE = Sys.loadType(BProjectionColumn.class);
}
