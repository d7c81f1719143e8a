/* Host stand-in: a connection to an Orion database: select, read, insert, update, delete, transactions. */
package com.tridium.orion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.query.BExpression;
import javax.baja.query.BQuery;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.util.BUuid;

import com.tridium.orion.priv.model.BDynamicOrionObject;
import com.tridium.orion.sql.BSqlField;
import com.tridium.orion.sql.BSqlJoin;
import com.tridium.orion.sql.BatchStatement;
import com.tridium.orion.sql.BSqlQuery;
import com.tridium.orion.sql.PropertyValue;

public class OrionSession
{
  OrionSession(BOrionDatabase db, Context cx) { this.db = db; this.cx = cx; }

  public BOrionDatabase getOrionDatabase() { return db; }

  /** The context the session was made with (its facets mark, for example, replication work). */
  public Context getContext() { return cx; }

  /** The session's JDBC connection to MariaDB, opened on first use. */
  public synchronized Connection getConnection()
  {
    try
    {
      if (conn == null || conn.isClosed())
      {
        conn = DriverManager.getConnection(db.getUrl(), db.getUser(), db.getPassword());
        conn.setAutoCommit(autoCommit);
      }
      return conn;
    }
    catch (Exception e) { throw new OrionException("Cannot connect to " + db.getUrl(), e); }
  }

////////////////////////////////////////////////////////////////
// Select
////////////////////////////////////////////////////////////////

  /** Every record of the type. */
  public OrionCursor scan(OrionType type) { return select(type, new PropertyValue[0]); }

  /** The records whose properties equal the given values. */
  public OrionCursor select(OrionType type, PropertyValue... values)
  {
    List<String> cols = new ArrayList<>();
    List<BObject> args = new ArrayList<>();
    for (PropertyValue v : values) { cols.add(v.getProperty().getName()); args.add(v.getValue()); }
    return query(type, "*", cols, args, rs -> decode(type, rs));
  }

  /** The query's rows: records, or projected rows when it has a projection; its joins narrow them. */
  public OrionCursor select(BSqlQuery q)
  {
    OrionType type = q.getOrionType();
    List<BObject> args = new ArrayList<>();
    StringBuilder from = new StringBuilder(" FROM " + table(type));
    for (BSqlJoin j : q.getJoins())
      from.append(' ').append(j.getJoinKind().toSql()).append(' ').append(table(j.getJoinTable().getOrionType()))
        .append(" ON ").append(sql(j.getOnExpr(), type, args));
    if (q.getWhere() != null) from.append(" WHERE ").append(sql(q.getWhere(), type, args));
    if (q.getProjection() == null) return query("SELECT " + table(type) + ".*" + from, args, rs -> decode(type, rs));
    List<Property> projected = new ArrayList<>();
    StringJoiner names = new StringJoiner(", ");
    for (BObject c : q.getProjection().getColumns())
    {
      Property p = ((BSqlField)c).getColumn();
      projected.add(p);
      names.add(table(type) + '.' + q(db.getColumnName(type, p)));
    }
    return query("SELECT " + names + from, args, rs ->
    {
      BDynamicOrionObject row = new BDynamicOrionObject(type);
      for (Property p : projected) row.add(p.getName(), OrionSql.read(db, rs, p.getName(), p));
      return row;
    });
  }

  public OrionCursor select(BQuery q) { return select((BSqlQuery)q); }

  /** The records of the type the SQL selects, its ? marks bound to the values in order. */
  public OrionCursor select(OrionType type, String sql, BSimple[] values)
  {
    table(type);
    return query(sql, List.of((BObject[])values), rs -> decode(type, rs));
  }

  /** The first record whose properties equal the values, or null. */
  public BIOrionObject read(OrionType type, PropertyValue... values)
  {
    OrionCursor c = select(type, values);
    try { return c.next() ? (BIOrionObject)c.get() : null; }
    finally { c.close(); }
  }

  /** The record of the type's key value, or null. */
  public BIOrionObject read(OrionType type, BSimple key) { return read(type, new PropertyValue(type.getKey()[0], key)); }

  private OrionCursor query(OrionType type, String what, List<String> cols, List<BObject> args, OrionCursor.Row row)
  {
    StringBuilder sql = new StringBuilder("SELECT " + what + " FROM " + table(type));
    for (int i = 0; i < cols.size(); i++) sql.append(i == 0 ? " WHERE " : " AND ").append(q(cols.get(i))).append(" = ?");
    return query(sql.toString(), args, row);
  }

  private OrionCursor query(String sql, List<BObject> args, OrionCursor.Row row)
  {
    try
    {
      PreparedStatement ps = getConnection().prepareStatement(sql);
      for (int i = 0; i < args.size(); i++) OrionSql.bind(ps, i + 1, args.get(i));
      return new OrionCursor(ps, ps.executeQuery(), row);
    }
    catch (Exception e) { throw new OrionException("Cannot select: " + sql, e); }
  }

  /** The predicate as SQL over the main type's table and joined tables, its values added to args. */
  private String sql(BExpression e, OrionType main, List<BObject> args)
  {
    Object r = e.getRightOperand();
    if (e.getOp().equals("and"))
      return "(" + sql((BExpression)e.getLeftOperand(), main, args) + " AND " + sql((BExpression)r, main, args) + ")";
    String col = column(e.getLeftOperand(), main);
    if (e.getOp().equals("in"))
    {
      BObject[] values = (BObject[])r;
      if (values == null || values.length == 0) return "1 = 0";
      StringJoiner marks = new StringJoiner(", ", col + " IN (", ")");
      for (BObject v : values) { marks.add("?"); args.add(v); }
      return marks.toString();
    }
    if (r instanceof BSqlField) return operand(e.getLeftOperand(), r, main) + " = " + operand(r, e.getLeftOperand(), main);
    Object left = e.getLeftOperand();
    BValue def = left instanceof BSqlField ? ((BSqlField)left).getColumn().getDefaultValue() : left instanceof Property ? ((Property)left).getDefaultValue() : null;
    for (Property p : main.getColumns()) if (p.getName().equals(left)) def = p.getDefaultValue();
    // a key compared with a reference column: the reference to it
    args.add(def instanceof BRef && !(r instanceof BRef) ? BRef.make(((BRef)def).getOrionTypeId(), (BSimple)r) : (BObject)r);
    return col + (e.getOp().equals("like") ? " LIKE ?" : " = ?");
  }

  /** A key column compared with a reference column: the key as the text the reference is stored as ("type;key"). */
  private String operand(Object field, Object other, OrionType main)
  {
    String col = column(field, main);
    BValue def = ((BSqlField)field).getColumn().getDefaultValue(), ref = ((BSqlField)other).getColumn().getDefaultValue();
    if (def instanceof BRef || !(ref instanceof BRef)) return col;
    String key = !(def instanceof BUuid) ? col : "LOWER(CONCAT_WS('-', HEX(SUBSTR(" + col + ", 1, 4)), HEX(SUBSTR(" + col + ", 5, 2)), HEX(SUBSTR("
      + col + ", 7, 2)), HEX(SUBSTR(" + col + ", 9, 2)), HEX(SUBSTR(" + col + ", 11, 6))))";
    return "CONCAT('" + ((BRef)ref).getOrionTypeId().encodeToString() + ";', " + key + ")";
  }

  private String column(Object field, OrionType main)
  {
    if (field instanceof BSqlField) return table(((BSqlField)field).getTable()) + '.' + q(((BSqlField)field).getColumn().getName());
    return table(main) + '.' + q(field instanceof String ? (String)field : ((Property)field).getName());
  }

  /** A fresh record of the type holding the row's values. */
  private BObject decode(OrionType type, java.sql.ResultSet rs) throws Exception
  {
    BComplex rec = (BComplex)type.getInstance();
    for (Property p : type.getColumns()) rec.set(p, OrionSql.read(db, rs, p.getName(), p));
    return rec;
  }

////////////////////////////////////////////////////////////////
// Changes
////////////////////////////////////////////////////////////////

  /** Adds the record's row; a null uuid key is given a fresh uuid first. */
  public void insert(BIOrionObject obj)
  {
    OrionType type = obj.getOrionType();
    BComplex rec = obj.asComplex();
    for (Property k : type.getKey() == null ? new Property[0] : type.getKey())
      if (rec.get(k) instanceof BUuid && ((BUuid)rec.get(k)).isNull()) rec.set(k, BUuid.make());
    if (obj instanceof BOrionObject) ((BOrionObject)obj).beforeInsert(this);
    Property[] cols = type.getColumns();
    StringJoiner names = new StringJoiner(", "), marks = new StringJoiner(", ");
    for (Property p : cols) { names.add(q(p.getName())); marks.add("?"); }
    execute(obj, "INSERT INTO " + table(type) + " (" + names + ") VALUES (" + marks + ")", cols, new Property[0]);
    changed(obj, 0);
  }

  /** Writes the record's values to the row of its key; the listeners hear of it only when there is such a row. */
  public void update(BIOrionObject obj)
  {
    OrionType type = obj.getOrionType();
    if (obj instanceof BOrionObject) ((BOrionObject)obj).beforeUpdate(this);
    List<Property> set = new ArrayList<>(List.of(type.getColumns()));
    set.removeAll(List.of(keyOf(type)));
    StringJoiner names = new StringJoiner(", ");
    for (Property p : set) names.add(q(p.getName()) + " = ?");
    if (!set.isEmpty() && execute(obj, "UPDATE " + table(type) + " SET " + names + where(type), set.toArray(new Property[0]), keyOf(type)) > 0)
      changed(obj, 1);
  }

  /** Removes the row of the record's key; false when there was none. */
  public boolean delete(BIOrionObject obj)
  {
    OrionType type = obj.getOrionType();
    int n = execute(obj, "DELETE FROM " + table(type) + where(type), new Property[0], keyOf(type));
    if (n > 0 && obj instanceof BOrionObject) ((BOrionObject)obj).afterDelete(this);
    if (n > 0) changed(obj, 2);
    return n > 0;
  }

  /** Inserts the record, or updates the row of its key where there is one. */
  public void persist(BIOrionObject obj)
  {
    if (exists(obj)) update(obj);
    else insert(obj);
  }

  /** Runs the SQL delete (without the listeners' calls), its ? marks bound to the values; a table not made yet holds nothing. */
  public int delete(String sql, BSimple[] values)
  {
    try (PreparedStatement ps = getConnection().prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++) OrionSql.bind(ps, i + 1, values[i]);
      return ps.executeUpdate();
    }
    catch (java.sql.SQLException e)
    {
      if ("42S02".equals(e.getSQLState())) return 0;
      throw new OrionException("Cannot delete: " + sql, e);
    }
    catch (Exception e) { throw new OrionException("Cannot delete: " + sql, e); }
  }

  /** True when a row has the record's key. */
  public boolean exists(BIOrionObject obj)
  {
    List<PropertyValue> key = new ArrayList<>();
    for (Property k : keyOf(obj.getOrionType())) key.add(new PropertyValue(k, obj.asComplex().get(k)));
    return read(obj.getOrionType(), key.toArray(new PropertyValue[0])) != null;
  }

  /** Removes the rows the predicate holds for (without the listeners' calls). */
  public int delete(OrionType type, BExpression predicate)
  {
    List<BObject> args = new ArrayList<>();
    String sql = "DELETE FROM " + table(type) + " WHERE " + sql(predicate, type, args);
    try (PreparedStatement ps = getConnection().prepareStatement(sql))
    {
      for (int i = 0; i < args.size(); i++) OrionSql.bind(ps, i + 1, args.get(i));
      return ps.executeUpdate();
    }
    catch (Exception e) { throw new OrionException("Cannot delete: " + sql, e); }
  }

  public BatchStatement batchInsert(OrionType type) { return new BatchStatement(this::insert); }
  public BatchStatement batchUpdate(OrionType type) { return new BatchStatement(this::update); }
  public BatchStatement batchPersist(OrionType type) { return new BatchStatement(this::persist); }
  public BatchStatement batchDelete(OrionType type) { return new BatchStatement(this::delete); }

  private int execute(BIOrionObject obj, String sql, Property[] values, Property[] keys)
  {
    try (PreparedStatement ps = getConnection().prepareStatement(sql))
    {
      int i = 0;
      for (Property p : values) OrionSql.bind(db, ps, ++i, obj.asComplex().get(p));
      for (Property p : keys) OrionSql.bind(ps, ++i, obj.asComplex().get(p));
      return ps.executeUpdate();
    }
    catch (java.sql.SQLException e)
    {
      // the database's own message, without the connector's "(conn=N) " before it
      String m = String.valueOf(e.getMessage()).replaceFirst("^\\(conn=\\d+\\) ", "");
      throw new OrionException("Cannot change " + obj.getOrionType() + ": " + sql, new java.sql.SQLException(m, e.getSQLState(), e.getErrorCode()));
    }
    catch (Exception e) { throw new OrionException("Cannot change " + obj.getOrionType() + ": " + sql, e); }
  }

  /** The key properties, or every column of a type without a key. */
  private static Property[] keyOf(OrionType type) { return type.getKey() != null ? type.getKey() : type.getColumns(); }

  private static String where(OrionType type)
  {
    StringJoiner w = new StringJoiner(" AND ", " WHERE ", "");
    for (Property k : keyOf(type)) w.add(q(k.getName()) + " = ?");
    return w.toString();
  }

  private String table(OrionType type) { return q(db.ensureTable(type)); }

  static String q(String name) { return '`' + name + '`'; }

////////////////////////////////////////////////////////////////
// Transactions and listeners
////////////////////////////////////////////////////////////////

  /** Without auto-commit the changes wait for commit(), and so do the listeners' calls. */
  public synchronized void setAutoCommit(boolean autoCommit)
  {
    this.autoCommit = autoCommit;
    try { if (conn != null) conn.setAutoCommit(autoCommit); }
    catch (Exception e) { throw new OrionException("Cannot set auto-commit", e); }
  }

  public void commit()
  {
    try { if (conn != null && !autoCommit) conn.commit(); }
    catch (Exception e) { throw new OrionException("Cannot commit", e); }
    List<Object[]> done;
    synchronized (this) { done = new ArrayList<>(pending); pending.clear(); }
    for (Object[] c : done) tell((BIOrionObject)c[0], (Integer)c[1]);
  }

  public synchronized void close()
  {
    try { if (conn != null) conn.close(); }
    catch (Exception e) { throw new OrionException("Cannot close", e); }
    conn = null;
  }

  private void changed(BIOrionObject obj, int kind)
  {
    if (autoCommit) tell(obj, kind);
    else synchronized (this) { pending.add(new Object[] { obj, kind }); }
  }

  private void tell(BIOrionObject obj, int kind)
  {
    for (OrionListener l : db.getListeners())
    {
      try
      {
        if (kind == 0) l.orionObjectInserted(this, obj);
        else if (kind == 1) l.orionObjectUpdated(this, obj);
        else l.orionObjectDeleted(this, obj);
      }
      catch (RuntimeException e) { LOG.log(Level.SEVERE, "Orion listener failed on " + obj.getOrionType(), e); }
    }
  }

  private static final Logger LOG = Logger.getLogger("orion");

  private final BOrionDatabase db;
  private final Context cx;
  private Connection conn;
  private boolean autoCommit = true;
  private final List<Object[]> pending = new ArrayList<>();
}
