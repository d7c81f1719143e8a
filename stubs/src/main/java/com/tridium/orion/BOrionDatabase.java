/* Host stand-in: an Orion database on MariaDB (JDBC url, user, password); sessions open connections to it. */
package com.tridium.orion;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BComponent;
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

  public OrionSession createSession(Context cx) { return new OrionSession(this, cx); }

  /** The column of a property in its type's table: the property's name. */
  public String getColumnName(OrionType type, Property p) { return p.getName(); }

  /** The table of a type: module_TypeName. */
  public String getTableName(OrionType type) { return type.getModuleName() + '_' + type.getTypeName(); }

  public void addListener(OrionListener l) { listeners.add(l); }

  public void removeListener(OrionListener l) { listeners.remove(l); }

  List<OrionListener> getListeners() { return listeners; }

  private final List<OrionListener> listeners = new CopyOnWriteArrayList<>();

  public static final Type TYPE = Sys.loadType(BOrionDatabase.class);
  public Type getType() { return TYPE; }
}
