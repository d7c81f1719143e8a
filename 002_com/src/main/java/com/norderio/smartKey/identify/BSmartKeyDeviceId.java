/*
 * Holds the one address that identifies a keypad, and makes the ping request used to check that
 * the keypad answers.
 */
package com.norderio.smartKey.identify;

import com.norderio.smartKey.comm.req.SmartKeyPingRequest;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyDeviceId identifies a smartKey keypad on its line by its address, the ID byte of every
 * frame to and from it.
 */
public class BSmartKeyDeviceId
  extends BDdfIdParams
{
  /**
   * Facets keep the address from 1 to 127, the values that match the signed ID byte in
   * SmartKeyRequest's comparison.
   */
  public static final Property address = newProperty(0, 1, BFacets.make("min", BInteger.make(1), "max", BInteger.make(127)));
  public int getAddress() { return getInt(address); }
  public void setAddress(int v) { setInt(address, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyDeviceId.class);

  @Override
  public IDdfRequest makePingRequest()
  {
    // Pings the current address, so a changed address is used by the next ping.
    return new SmartKeyPingRequest(getAddress());
  }
}
