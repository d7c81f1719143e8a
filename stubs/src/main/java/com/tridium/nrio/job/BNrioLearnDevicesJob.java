/* Host stand-in: the base of a job that learns the NRIO modules of a network: its table of learned modules, set-address-and-ping, and the station's modules that discovery did not find. */
package com.tridium.nrio.job;

import com.tridium.nrio.BNrioDevice;
import com.tridium.nrio.comm.NrioComm;
import com.tridium.nrio.components.BNrioLearnDeviceEntry;
import com.tridium.nrio.enums.BNrioDeviceTypeEnum;
import com.tridium.nrio.messages.NrioMessage;

import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public abstract class BNrioLearnDevicesJob
  extends BSimpleJob
{
  public static final Property learnedDevices = newProperty(Flags.READONLY | Flags.TRANSIENT, new BFolder(), null);
  public BFolder getLearnedDevices() { return (BFolder)get(learnedDevices); }

  public BNrioLearnDevicesJob() { this(null); }
  public BNrioLearnDevicesJob(BDeviceNetwork network) { this.network = network; }

  /** Gives the module of the uid the logical address and pings it there: 0 when it answers as that module, 1 when it took no address, 2 when the ping fails. */
  protected int setAddressAndPing(int address, String uid, int moduleType) throws Exception
  {
    found.add(uid);
    NrioComm comm = (NrioComm)network.getComm();
    byte[] id = HexFormat.of().parseHex(uid);
    if (comm.request(address, NrioMessage.SET_ADDRESS, id) == null) return 1;
    byte[] ping = comm.request(address, NrioMessage.PING, new byte[0]);
    byte[] expected = new byte[7];
    expected[0] = (byte)moduleType;
    System.arraycopy(id, 0, expected, 1, 6);
    return java.util.Arrays.equals(ping, expected) ? 0 : 2;
  }

  protected void addLearnedDevice(int address, BNrioDeviceTypeEnum type, String uid, String version, String usedBy)
  {
    BNrioLearnDeviceEntry e = new BNrioLearnDeviceEntry();
    e.setAddress(address);
    e.setDeviceType(type);
    e.setUid(uid);
    e.setVersion(version);
    e.setUsedBy(usedBy);
    getLearnedDevices().add(null, e);
    log().message("learned " + type.getTag() + " " + uid + " at address " + address + (usedBy.isEmpty() ? "" : ", used by " + usedBy));
  }

  /** Lists the network's modules that discovery did not find, as used by their station devices. */
  protected void addExistingDevices()
  {
    for (BNrioDevice d : network.getChildren(BNrioDevice.class))
      if (!found.contains(d.getUid()))
        addLearnedDevice(d.getAddress(), d.getDeviceType(), d.getUid(), d.getInstalledVersion(), d.getDisplayName(null));
  }

  private final BDeviceNetwork network;
  private final Set<String> found = new HashSet<>();

  public static final Type TYPE = Sys.loadType(BNrioLearnDevicesJob.class);
}
