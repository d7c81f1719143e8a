/* Host stand-in: an Orion database on MariaDB (JDBC url, user, password); sessions open connections to it. */
package com.tridium.orion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BComponent;

import com.tridium.rdb.BRdbms;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOrionDatabase
  extends BComponent
{
  public static final Property url = newProperty(0, "jdbc:mariadb://127.0.0.1:3306/security", null);
  public String getUrl() { return getString(url); }
  public void setUrl(String v) { setString(url, v, null); }

  public static final Property user = newProperty(0, "security", null);
  public String getUser() { return getString(user); }
  public void setUser(String v) { setString(user, v, null); }

  public static final Property password = newProperty(4, "", null);
  public String getPassword() { return getString(password); }
  public void setPassword(String v) { setString(password, v, null); }

  /** The relational database this Orion database is kept in, with the passkey of its secret columns. */
  public static final Property rdbms = newProperty(0, new BRdbms(), null);
  public BRdbms getRdbms() { return (BRdbms)get(rdbms); }

  public OrionSession createSession(Context cx)
  {
    OrionSession s = new OrionSession(this, cx);
    sessions.add(s);
    return s;
  }

  /** A stopped database closes the connections of its sessions. */
  public void stopped()
  {
    for (OrionSession s : sessions.toArray(new OrionSession[0])) s.close();
  }

  /** The column of a property in its type's table: the property's name. */
  public String getColumnName(OrionType type, Property p) { return p.getName(); }

  /** The table of a type: module_TypeName. */
  public String getTableName(OrionType type) { return type.getModuleName() + '_' + type.getTypeName(); }

  /** Creates the type's table on first use: a column per stored property, the key as primary key. */
  synchronized String ensureTable(OrionType type)
  {
    String name = getTableName(type);
    if (tables.contains(name)) return name;
    List<Property> key = type.getKey() == null ? List.of() : List.of(type.getKey());
    StringJoiner cols = new StringJoiner(", ");
    for (Property p : type.getColumns())
      cols.add(OrionSession.q(p.getName()) + ' ' + OrionSql.columnType(p, key.contains(p)));
    if (!key.isEmpty())
    {
      StringJoiner k = new StringJoiner(", ", "PRIMARY KEY (", ")");
      for (Property p : key) k.add(OrionSession.q(p.getName()));
      cols.add(k.toString());
    }
    try (Connection c = DriverManager.getConnection(getUrl(), getUser(), getPassword()); Statement st = c.createStatement())
    {
      st.execute("CREATE TABLE IF NOT EXISTS " + OrionSession.q(name) + " (" + cols + ")");
      StringJoiner add = new StringJoiner(", ");
      for (Property p : type.getColumns())
        add.add("ADD COLUMN IF NOT EXISTS " + OrionSession.q(p.getName()) + ' ' + OrionSql.columnType(p, key.contains(p)));
      st.execute("ALTER TABLE " + OrionSession.q(name) + ' ' + add);
    }
    catch (Exception e) { throw new OrionException("Cannot create the table " + name, e); }
    tables.add(name);
    types.add(type);
    return name;
  }

  /** The types of this database's tables whose reference properties point at the type. */
  public synchronized BTypeDependency[] getDependentTypes(OrionType type)
  {
    List<BTypeDependency> deps = new java.util.ArrayList<>();
    for (OrionType t : types)
      for (Property p : t.getColumns())
        if (p.getDefaultValue() instanceof BRef && type.getOrionTypeId().equals(((BRef)p.getDefaultValue()).getOrionTypeId()))
          deps.add(new BTypeDependency(t.getOrionTypeId(), p.getName()));
    return deps.toArray(new BTypeDependency[0]);
  }

  public void addListener(OrionListener l) { listeners.add(l); }

  /** The listeners told of each change made through a session of this database. */
  public List<OrionListener> getListeners() { return listeners; }

  private final Set<String> tables = new HashSet<>();
  private final Set<OrionType> types = new java.util.LinkedHashSet<>();
  private final Set<OrionSession> sessions = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
  private final List<OrionListener> listeners = new CopyOnWriteArrayList<>();

  public static final Type TYPE = Sys.loadType(BOrionDatabase.class);
  public Type getType() { return TYPE; }
}
