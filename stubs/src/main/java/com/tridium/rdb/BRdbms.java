/* Host stand-in: the relational database under an Orion database (its parent): plain JDBC connections to it, and its security settings. */
package com.tridium.rdb;

import com.tridium.orion.BOrionDatabase;
import com.tridium.rdb.aes.BRdbSecuritySettings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.baja.rdb.RdbmsContext;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRdbms
  extends BComponent
  implements RdbmsContext
{
  public static final Property rdbSecuritySettings = newProperty(0, new BRdbSecuritySettings(), null);
  public BRdbSecuritySettings getRdbSecuritySettings() { return (BRdbSecuritySettings)get(rdbSecuritySettings); }

  /** A new connection; the caller closes it. */
  public Connection getConnection() throws SQLException
  {
    BOrionDatabase db = (BOrionDatabase)getParent();
    return DriverManager.getConnection(db.getUrl(), db.getUser(), db.getPassword());
  }

  public static final Type TYPE = Sys.loadType(BRdbms.class);
  public Type getType() { return TYPE; }
}
