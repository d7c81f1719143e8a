/* Host stand-in: the platform's NRIO service, which owns the line to the I/O modules: here a TCP connection to the stand-in bus on loopback (port). One network at a time holds the line. */
package com.tridium.nrio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNrioPlatformService
  extends BAbstractService
{
  public static final Property port = newProperty(0, 4720, null);
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }

  /** Opens the line for the owner; refused while another holds it. */
  public synchronized Socket openLine(BComponent owner) throws IOException
  {
    if (holder != null && holder != owner) throw new IOException("The NRIO line is held by " + holder.getSlotPath());
    Socket s = new Socket(InetAddress.getLoopbackAddress(), getPort());
    s.setSoTimeout(2000);
    holder = owner;
    return s;
  }

  public synchronized void closeLine(BComponent owner) { if (holder == owner) holder = null; }

  private BComponent holder;

  public static final Type TYPE = Sys.loadType(BNrioPlatformService.class);
  public Type getType() { return TYPE; }
}
