/* Host stand-in: a network's communications on the NRIO line (opened through the NRIO platform service): one request, one reply frame or silence. */
package com.tridium.nrio.comm;

import com.tridium.nrio.BNrioPlatformService;
import com.tridium.nrio.messages.NrioMessage;
import com.tridium.nrio.messages.NrioReceivedMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

public class NrioComm
{
  public NrioComm(BComponent network) { this.network = network; }

  public synchronized void start() throws IOException
  {
    if (socket == null) socket = ((BNrioPlatformService)Sys.getService(BNrioPlatformService.TYPE)).openLine(network);
  }

  public synchronized void stop()
  {
    if (socket == null) return;
    try { socket.close(); } catch (IOException ignored) {}
    socket = null;
    BComponent[] line = Sys.getServices(BNrioPlatformService.TYPE);
    if (line.length > 0) ((BNrioPlatformService)line[0]).closeLine(network);
  }

  public synchronized boolean isCommStarted() { return socket != null; }

  /** Sends a request frame and gives the reply frame, or null when no module answers; a broken line stops the comm. */
  public synchronized byte[] transact(int address, int command, byte[] data) throws IOException
  {
    if (socket == null) throw new IOException("NRIO comm not started");
    try
    {
      socket.getOutputStream().write(NrioMessage.frame(address, command, data));
      DataInputStream in = new DataInputStream(socket.getInputStream());
      int len = in.readUnsignedByte();
      if (len == 0) return null;
      byte[] f = new byte[len + 1];
      f[0] = (byte)len;
      in.readFully(f, 1, len);
      return f;
    }
    catch (IOException e) { stop(); throw e; }
  }

  /** The data of the reply to a request, or null when no module answers. */
  public byte[] request(int address, int command, byte[] data) throws IOException
  {
    byte[] f = transact(address, command, data);
    return f == null ? null : new NrioMessage().readResponse(new NrioReceivedMessage(f, f.length, null)).readAllBytes();
  }

  private final BComponent network;
  private Socket socket;
}
