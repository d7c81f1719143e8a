/*
 * Drives the line of NRIO modules through one NrioComm that the network owns. started opens the
 * line, stopped closes it, and every module request goes through comm by logical address. A learn
 * job combines the steps offered here: discovery, address assignment, build-info reads and resets.
 * The set of used logical addresses is shared state guarded by the network's lock.
 * initLogicalAddressMap must run before getFreeAddress, so that addresses already held by station
 * modules are not handed out again.
 */
package com.norderio.accessDriver;

import com.norderio.accessDriver.job.BAccessLearnDevicesJob;
import com.tridium.nrio.BNrioDevice;
import com.tridium.nrio.comm.NrioComm;
import com.tridium.nrio.messages.NrioMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The access network: the I/O modules (NRIO devices) of the access system on their line, its doors
 * and elevators. It is a service, reached as service:accessDriver:AccessNetwork.
 */
public class BAccessNetwork
  extends BDeviceNetwork
{
  /** Submits the job that learns the modules on the line; gives the job's ord. */
  public static final Action learn = newAction(0);

  public BOrd doLearn(Context cx) { return new BAccessLearnDevicesJob(this).submit(cx); }

  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAccessNetwork.class);

  /** Opens the line; a line that cannot be opened puts the network in fault. */
  @Override public void started() throws Exception
  {
    super.started();
    // If comm.start throws, the network still counts as started, but its status is fault and the
    // exception message becomes the fault cause.
    try { comm.start(); }
    catch (Exception e)
    {
      setStatus(BStatus.make(BStatus.FAULT));
      setFaultCause(e.getMessage());
    }
  }

  @Override public void stopped() throws Exception
  {
    comm.stop();
    super.stopped();
  }

  @Override public Object getComm() { return comm; }

  /** The replies of the modules without a logical address to one discover request; one answers at a time. */
  public Vector discover() throws IOException
  {
    Vector replies = new Vector();
    // Address 0 is where modules without a logical address answer; transact gives at most one
    // reply, so the vector holds zero or one entry.
    byte[] reply = comm.transact(0, NrioMessage.DISCOVER, new byte[0]);
    if (reply != null) replies.add(reply);
    return replies;
  }

  /** The station's module of the uid, or null. */
  public BNrioDevice getDevice(String uid)
  {
    // Only direct children are searched, and the first module with an equal uid wins.
    for (BNrioDevice d : getChildren(BNrioDevice.class)) if (d.getUid().equals(uid)) return d;
    return null;
  }

  /** Marks the addresses of the station's modules as used. */
  public synchronized void initLogicalAddressMap()
  {
    used.clear();
    for (BNrioDevice d : getChildren(BNrioDevice.class)) used.add(d.getAddress());
  }

  /** Takes the first free logical address: 1 to 15 for I/O modules, 16 to 31 for reader modules; -1 when none is free. */
  public synchronized int getFreeAddress(boolean reader)
  {
    // used.add returns false for a taken address, so the loop finds the first free address and
    // marks it in one step. For example, with 1 and 2 used, an I/O request gets 3. I/O modules
    // scan 1 to 15 and readers scan 16 to 31.
    for (int a = reader ? FIRST_READER : 1; a < (reader ? LAST_READER + 1 : FIRST_READER); a++) if (used.add(a)) return a;
    return -1;
  }

  public synchronized void clearAddressUsed(int address) { used.remove(address); }

  /** The build info (version) of the module at the address. */
  public String readBuildInfo(int address) throws IOException
  {
    // A null reply becomes an IOException; otherwise the reply bytes are read as ASCII text.
    byte[] r = comm.request(address, NrioMessage.BUILD_INFO, new byte[0]);
    if (r == null) throw new IOException("no build info from address " + address);
    return new String(r, StandardCharsets.US_ASCII);
  }

  /** The module at the address answers again: its station device is polled (status ok). */
  public void enablePolling(int address)
  {
    // Every direct child at the address is set ok; when none matches, nothing changes.
    for (BNrioDevice d : getChildren(BNrioDevice.class)) if (d.getAddress() == address) d.setStatus(BStatus.ok);
  }

  /** Sends the module at the address back to no address. */
  public void sendReset(int address)
  {
    // A failed reset is only logged, so the caller carries on as if it had been sent.
    try { comm.request(address, NrioMessage.RESET, new byte[0]); }
    catch (IOException e) { LOG.warning("reset of address " + address + " failed: " + e); }
  }

  private static final int FIRST_READER = 16, LAST_READER = 31;
  private static final Logger LOG = Logger.getLogger("AccessNetwork");
  private final NrioComm comm = new NrioComm(this);
  private final Set<Integer> used = new HashSet<>();
}
