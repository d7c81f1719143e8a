/* Host stand-in: the relational database behind an Orion database, with its security settings. */
package com.tridium.rdb;

import com.tridium.rdb.aes.BRdbSecuritySettings;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRdbms
  extends BComponent
{
  public static final Property rdbSecuritySettings = newProperty(0, new BRdbSecuritySettings(), null);
  public BRdbSecuritySettings getRdbSecuritySettings() { return (BRdbSecuritySettings)get(rdbSecuritySettings); }

  public static final Type TYPE = Sys.loadType(BRdbms.class);
  public Type getType() { return TYPE; }
}
