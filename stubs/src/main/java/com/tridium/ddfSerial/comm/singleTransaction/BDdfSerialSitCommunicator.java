/* Host stand-in (developer driver framework): a serial communicator with one transaction on the line at a time. */
package com.tridium.ddfSerial.comm.singleTransaction;

import com.tridium.ddf.comm.BDdfCommunicator;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.comm.rsp.IDdfResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.baja.serial.BSerialHelper;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfSerialSitCommunicator
  extends BDdfCommunicator
{
  public abstract BSerialHelper getSerialPortParameters();

  /** Writes the request and reads frames until one answers it, within the response timeout. */
  public synchronized IDdfResponse communicateSync(IDdfRequest req) throws IOException
  {
    if (!isCommStarted()) throw new IOException("Communications not started");
    try
    {
      if (line == null) line = getSerialPortParameters().open();
      InputStream in = line.getInputStream();
      while (in.available() > 0) in.skip(in.available());
      line.getOutputStream().write(req.toByteArray());
      long end = System.currentTimeMillis() + RESPONSE_TIMEOUT;
      while (true)
      {
        long left = end - System.currentTimeMillis();
        if (left <= 0) throw new SocketTimeoutException();
        line.setSoTimeout((int)left);
        IDdfDataFrame frame = getReceiver().receiveFrame(in);
        IDdfResponse rsp = req.processReceive(frame);
        if (rsp != null) return rsp;
      }
    }
    catch (SocketTimeoutException e)
    {
      throw new IOException("No response");
    }
    catch (IOException e)
    {
      closeLine();
      throw e;
    }
  }

  protected synchronized void closeLine()
  {
    try { if (line != null) line.close(); }
    catch (IOException ignored) {}
    line = null;
  }

  private static final long RESPONSE_TIMEOUT = 250;
  private Socket line;

  public static final Type TYPE = Sys.loadType(BDdfSerialSitCommunicator.class);
}
