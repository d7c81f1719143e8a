/* Host stand-in (developer driver framework): assembles received bytes into frames by the driver's framing rules; frames failing checkFrame are dropped. */
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.IDdfDataFrame;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfReceiver
  extends BStruct
{
  /** 0 when the frame starts here, else how many leading bytes to drop. */
  public abstract int isStartOfFrame(IDdfDataFrame frameSoFar);
  public abstract boolean isCompleteFrame(IDdfDataFrame frameSoFar);
  public abstract boolean checkFrame(IDdfDataFrame frameSoFar);

  /** Reads until a complete frame passes checkFrame. */
  public IDdfDataFrame receiveFrame(InputStream in) throws IOException
  {
    Frame f = new Frame();
    while (true)
    {
      int b = in.read();
      if (b < 0) throw new EOFException("line closed");
      f.bytes = Arrays.copyOf(f.bytes, f.bytes.length + 1);
      f.bytes[f.bytes.length - 1] = (byte)b;
      for (int drop; f.bytes.length > 0 && (drop = isStartOfFrame(f)) > 0; )
        f.bytes = Arrays.copyOfRange(f.bytes, Math.min(drop, f.bytes.length), f.bytes.length);
      if (f.bytes.length == 0 || !isCompleteFrame(f)) continue;
      if (checkFrame(f)) return f;
      LOG.warning("frame dropped: " + Arrays.toString(f.bytes));
      f = new Frame();
    }
  }

  private static final class Frame
    implements IDdfDataFrame
  {
    public byte[] getFrameBytes() { return bytes; }
    public int getFrameSize() { return bytes.length; }
    byte[] bytes = new byte[0];
  }

  private static final Logger LOG = Logger.getLogger("ddf.receiver");
  public static final Type TYPE = Sys.loadType(BDdfReceiver.class);
}
