/* Host stand-in: the relational database under an Orion database; gives plain JDBC connections to it. */
package com.tridium.rdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.baja.rdb.RdbmsContext;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRdbms
  extends BObject
  implements RdbmsContext
{
  public BRdbms(String url, String user, String password) { this.url = url; this.user = user; this.password = password; }

  /** A new connection; the caller closes it. */
  public Connection getConnection() throws SQLException { return DriverManager.getConnection(url, user, password); }

  private final String url, user, password;

  public static final Type TYPE = Sys.loadType(BRdbms.class);
  public Type getType() { return TYPE; }
}
