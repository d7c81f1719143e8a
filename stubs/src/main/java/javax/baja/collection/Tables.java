/* Host stand-in: table helpers. */
package javax.baja.collection;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class Tables
{
  /** The table with its rows read once, by index; a random-access table is itself. */
  public static BIRandomAccessTable slurp(BITable table)
  {
    if (table instanceof BIRandomAccessTable) return (BIRandomAccessTable)table;
    List<Row> rows = new ArrayList<>();
    Cursor c = table.cursor();
    while (c.next()) rows.add(((TableCursor)c).row().safeCopy());
    return new Slurped(table, rows);
  }

  static final class Slurped
    extends BObject
    implements BIRandomAccessTable
  {
    Slurped(BITable table, List<Row> rows) { this.table = table; this.rows = rows; }

    public Cursor cursor() { return table.cursor(); }
    public ColumnList getColumns() { return table.getColumns(); }
    public BFacets getTableFacets() { return table.getTableFacets(); }
    public int size() { return rows.size(); }
    public Row get(int row) { return rows.get(row); }

    private final BITable table;
    private final List<Row> rows;
    public static final Type TYPE = Sys.loadType(Slurped.class);
    public Type getType() { return TYPE; }
  }

  private Tables() {}
}
