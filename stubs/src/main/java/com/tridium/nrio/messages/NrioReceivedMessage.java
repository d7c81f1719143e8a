/* Host stand-in: a frame received on the NRIO line (from: where it came from; this line has one end, so it is not kept). */
package com.tridium.nrio.messages;

public class NrioReceivedMessage
{
  public NrioReceivedMessage(byte[] data, int length, Object from)
  {
    this.data = data;
    this.length = length;
  }

  public byte[] getData() { return data; }
  public int getLength() { return length; }

  private final byte[] data;
  private final int length;
}
