/* Host stand-in: reads the data of a received NRIO frame. */
package com.tridium.nrio.messages;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class NrioInputStream
  extends DataInputStream
{
  public NrioInputStream(byte[] buf, int offset, int length) { super(new ByteArrayInputStream(buf, offset, length)); }
}
