/* Host stand-in: runs a query: its rows are the rows of the table its base resolves to, or else the components of its extent's
   types under the base; the where predicate keeps rows; the projection's columns give the cells (no columns: a row's properties). */
package com.tridium.query;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BIRandomAccessTable;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.Row;
import javax.baja.naming.BOrd;
import javax.baja.query.BExpression;
import javax.baja.query.BPredicate;
import javax.baja.query.BProjectionColumn;
import javax.baja.query.BQuery;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BQueryEngine
  extends BObject
{
  public static BQueryEngine make(BComponent space) { return new BQueryEngine(space); }

  private BQueryEngine(BComponent space) { this.space = space; }

  public Compiled compile(BQuery query, BOrd base) { return new Compiled(query, base); }

  public final class Compiled
  {
    Compiled(BQuery query, BOrd base) { this.query = query; this.base = base; }

    public BITable execute(Context cx)
    {
      BObject from = base == null || base.isNull() ? space : base.get(space);
      List<BObject> rows = new ArrayList<>();
      if (from instanceof BITable)
      {
        Cursor c = ((BITable)from).cursor();
        while (c.next()) rows.add(c.get());
      }
      else if (query.getExtent() != null)
      {
        List<Type> types = new ArrayList<>();
        for (String spec : query.getExtent().list()) types.add(Sys.getType(spec));
        walk((BComponent)from, types, rows);
      }
      BPredicate where = (BPredicate)query.get("where");
      if (where != null) rows.removeIf(r -> !where.accept(r));
      return new Result(columns(rows), rows);
    }

    private List<Col> columns(List<BObject> rows)
    {
      List<Col> cols = new ArrayList<>();
      if (query.getProjection() != null)
        for (BProjectionColumn c : query.getProjection().getProjectionColumns()) cols.add(new Col(c.getColumnName(), c.getExpression()));
      if (cols.isEmpty() && !rows.isEmpty() && rows.get(0) instanceof BComplex)
        for (Property p : ((BComplex)rows.get(0)).getPropertiesArray()) cols.add(new Col(p.getName(), new com.tridium.query.expression.BField(p.getName())));
      return cols;
    }

    private final BQuery query;
    private final BOrd base;
  }

  private static void walk(BComponent c, List<Type> types, List<BObject> rows)
  {
    for (BComponent kid : c.getChildComponents())
    {
      for (Type t : types) if (kid.getType().is(t)) { rows.add(kid); break; }
      walk(kid, types, rows);
    }
  }

  /** A column of a result: its name and the expression of its cells. */
  static final class Col
    implements Column
  {
    Col(String name, BExpression expr) { this.name = name; this.expr = expr; }
    public String getName() { return name; }
    public String toString() { return name; }
    final String name;
    final BExpression expr;
  }

  /** The table of a query's rows. */
  public static final class Result
    extends BObject
    implements BIRandomAccessTable
  {
    Result(List<Col> cols, List<BObject> rows) { this.cols = cols; this.rows = rows; }

    public int size() { return rows.size(); }
    public Row get(int row) { return new ResultRow(this, rows.get(row)); }

    public ColumnList getColumns()
    {
      return new ColumnList() {
        public int size() { return cols.size(); }
        public Column get(int i) { return cols.get(i); }
        public Column get(String name) { for (Col c : cols) if (c.name.equals(name)) return c; return null; }
      };
    }

    public javax.baja.collection.TableCursor cursor()
    {
      return new javax.baja.collection.AbstractTableCursor<BObject>(this) {
        int at = -1;
        protected boolean advanceCursor() { return ++at < rows.size(); }
        public Row row() { return Result.this.get(at); }
      };
    }

    private final List<Col> cols;
    private final List<BObject> rows;
    public static final Type TYPE = Sys.loadType(Result.class);
    public Type getType() { return TYPE; }
  }

  /** A row of a result: each cell is its column's expression on the row's object. */
  static final class ResultRow
    implements Row
  {
    ResultRow(Result table, BObject obj) { this.table = table; this.obj = obj; }
    public BIObject rowObject() { return obj; }
    public BIObject cell(Column c) { return ((Col)c).expr.eval(obj); }
    public int getCellFlags(Column c) { return 0; }
    public BFacets getCellFacets(Column c) { return BFacets.NULL; }
    public Row safeCopy() { return this; }
    public BITable getTable() { return table; }
    private final Result table;
    private final BObject obj;
  }

  private final BComponent space;
  public static final Type TYPE = Sys.loadType(BQueryEngine.class);
  public Type getType() { return TYPE; }
}
