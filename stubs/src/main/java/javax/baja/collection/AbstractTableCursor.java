/* Host stand-in: a cursor over a table's rows; get() is the current row's object. */
package javax.baja.collection;

public abstract class AbstractTableCursor<T>
  extends AbstractCursor<T>
  implements TableCursor
{
  protected AbstractTableCursor(BITable table) { this.table = table; }

  public BITable getTable() { return table; }

  @SuppressWarnings("unchecked")
  protected T doGet() { return (T)row().rowObject(); }

  private final BITable table;
}
