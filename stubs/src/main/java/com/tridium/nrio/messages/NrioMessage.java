/* Host stand-in: a message on the NRIO line. A frame is: length (of what follows), address, command, data, checksum (the sum of address, command and data); a reply has the request's command | 0x80. */
package com.tridium.nrio.messages;

import java.io.IOException;

public class NrioMessage
{
  public static final int DISCOVER = 1, SET_ADDRESS = 2, PING = 3, BUILD_INFO = 4, WRITE_CONFIG = 5, RESET = 6;
  public static final int REPLY = 0x80;

  public static byte[] frame(int address, int command, byte[] data)
  {
    byte[] f = new byte[data.length + 4];
    f[0] = (byte)(data.length + 3);
    f[1] = (byte)address;
    f[2] = (byte)command;
    System.arraycopy(data, 0, f, 3, data.length);
    f[f.length - 1] = (byte)checksum(f, f.length - 1);
    return f;
  }

  /** The sum of the frame's bytes from the address up to the end. */
  public static int checksum(byte[] f, int end)
  {
    int sum = 0;
    for (int i = 1; i < end; i++) sum += f[i] & 0xFF;
    return sum & 0xFF;
  }

  /** The data of a reply frame, once its length and checksum hold. */
  public NrioInputStream readResponse(NrioReceivedMessage m) throws IOException
  {
    byte[] f = m.getData();
    int n = m.getLength();
    if (n < 4 || (f[0] & 0xFF) != n - 1 || (f[n - 1] & 0xFF) != checksum(f, n - 1) || (f[2] & REPLY) == 0)
      throw new IOException("bad reply frame");
    return new NrioInputStream(f, 3, n - 4);
  }
}
