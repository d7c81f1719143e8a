/* Host stand-in: a module found by a learn job: address, type, uid, version and the station device that uses it (empty for none). */
package com.tridium.nrio.components;

import com.tridium.nrio.enums.BNrioDeviceTypeEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNrioLearnDeviceEntry
  extends BComponent
{
  public static final Property address = newProperty(Flags.READONLY, 0, null);
  public int getAddress() { return getInt(address); }
  public void setAddress(int v) { setInt(address, v, null); }

  public static final Property deviceType = newProperty(Flags.READONLY, BNrioDeviceTypeEnum.unknown, null);
  public void setDeviceType(BNrioDeviceTypeEnum v) { set(deviceType, v, null); }

  public static final Property uid = newProperty(Flags.READONLY, "", null);
  public void setUid(String v) { setString(uid, v, null); }

  public static final Property version = newProperty(Flags.READONLY, "", null);
  public void setVersion(String v) { setString(version, v, null); }

  public static final Property usedBy = newProperty(Flags.READONLY, "", null);
  public String getUsedBy() { return getString(usedBy); }
  public void setUsedBy(String v) { setString(usedBy, v, null); }

  public static final Type TYPE = Sys.loadType(BNrioLearnDeviceEntry.class);
  public Type getType() { return TYPE; }
}
