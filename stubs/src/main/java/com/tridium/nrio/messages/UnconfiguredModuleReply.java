/* Host stand-in: the reply of a module without a logical address to discover: its raw type and its 6 byte uid. */
package com.tridium.nrio.messages;

import com.tridium.nrio.enums.BNrioDeviceTypeEnum;

import java.io.IOException;

import javax.baja.nre.util.ByteArrayUtil;

public class UnconfiguredModuleReply
{
  public void readData(NrioInputStream in) throws IOException
  {
    moduleType = in.readUnsignedByte();
    byte[] b = new byte[6];
    in.readFully(b);
    uid = ByteArrayUtil.toHexString(b);
  }

  public int getModuleType() { return moduleType; }
  public String getUid() { return uid; }
  public boolean isReader() { return BNrioDeviceTypeEnum.makeFromRaw(moduleType) == BNrioDeviceTypeEnum.readerModule; }

  private int moduleType;
  private String uid;
}
