/* Host stand-in: an NRIO module in the station: its logical address, type, uid and installed version; it writes its config to the module and reads the module's build info. */
package com.tridium.nrio;

import com.tridium.nrio.comm.NrioComm;
import com.tridium.nrio.enums.BNrioDeviceTypeEnum;
import com.tridium.nrio.messages.NrioMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.baja.driver.BDevice;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNrioDevice
  extends BDevice
{
  public static final Property address = newProperty(0, 0, null);
  public int getAddress() { return getInt(address); }
  public void setAddress(int v) { setInt(address, v, null); }

  public static final Property deviceType = newProperty(0, BNrioDeviceTypeEnum.unknown, null);
  public BNrioDeviceTypeEnum getDeviceType() { return (BNrioDeviceTypeEnum)get(deviceType); }
  public void setDeviceType(BNrioDeviceTypeEnum v) { set(deviceType, v, null); }

  public static final Property uid = newProperty(0, "", null);
  public String getUid() { return getString(uid); }
  public void setUid(String v) { setString(uid, v, null); }

  public static final Property installedVersion = newProperty(Flags.READONLY, "", null);
  public String getInstalledVersion() { return getString(installedVersion); }
  public void setInstalledVersion(String v) { setString(installedVersion, v, null); }

  /** Writes the device's config (its type) to the module at its address: 0 when the module takes it. */
  public int sendWriteConfig()
  {
    try
    {
      byte[] r = comm().request(getAddress(), NrioMessage.WRITE_CONFIG, new byte[] { (byte)getDeviceType().getOrdinal() });
      return r == null || r.length == 0 ? -1 : r[0];
    }
    catch (IOException e) { return -1; }
  }

  /** Reads the build info of the module at the device's address into installedVersion. */
  public void readBuildInfo() throws IOException
  {
    byte[] r = comm().request(getAddress(), NrioMessage.BUILD_INFO, new byte[0]);
    if (r == null) throw new IOException("no build info from address " + getAddress());
    setInstalledVersion(new String(r, StandardCharsets.US_ASCII));
  }

  private NrioComm comm() { return (NrioComm)getNetwork().getComm(); }

  public static final Type TYPE = Sys.loadType(BNrioDevice.class);
  public Type getType() { return TYPE; }
}
