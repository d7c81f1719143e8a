/*
 * Turns a discover reply into a discovery entry: a name built from the address and a new device id
 * set to that address.
 */
package com.norderio.smartKey.comm.rsp;

import com.norderio.smartKey.identify.BSmartKeyDeviceId;
import com.tridium.ddf.comm.rsp.IDdfDiscoverResponse;

import javax.baja.sys.BValue;

/**
 * The answer of a keypad to discovery: discovered as "SmartKey<address>", the device id of its address.
 */
public class SmartKeyDiscoverResponse
  implements IDdfDiscoverResponse
{
  public SmartKeyDiscoverResponse(int address) { this.address = address; }

  /**
   * For example, address 5 gives SmartKey5.
   */
  public String getDiscoveryName() { return "SmartKey" + address; }

  public BValue getDiscoveryObject()
  {
    // A new id on each call, so the discovered device does not share it.
    BSmartKeyDeviceId id = new BSmartKeyDeviceId();
    id.setAddress(address);
    return id;
  }

  private final int address;
}
