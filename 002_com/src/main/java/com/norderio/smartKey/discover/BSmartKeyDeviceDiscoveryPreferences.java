/*
 * Makes one discover request per address in the configured range, so each address is asked
 * separately; the network argument is not used.
 */
package com.norderio.smartKey.discover;

import com.norderio.smartKey.comm.req.SmartKeyDiscoverRequest;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The addresses a device discovery asks, from minAddress to maxAddress.
 */
public class BSmartKeyDeviceDiscoveryPreferences
  extends BDdfDiscoveryPreferences
{
  /**
   * Both bounds are limited to 1 to 127 by their facets; the default range of 1 to 8 asks eight
   * addresses.
   */
  public static final Property minAddress = newProperty(0, 1, BFacets.make("min", BInteger.make(1), "max", BInteger.make(127)));
  public int getMinAddress() { return getInt(minAddress); }
  public void setMinAddress(int v) { setInt(minAddress, v, null); }

  public static final Property maxAddress = newProperty(0, 8, BFacets.make("min", BInteger.make(1), "max", BInteger.make(127)));
  public int getMaxAddress() { return getInt(maxAddress); }
  public void setMaxAddress(int v) { setInt(maxAddress, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyDeviceDiscoveryPreferences.class);

  @Override
  public IDdfRequest[] makeDiscoveryRequests(BComponent network)
  {
    // A maximum below the minimum is raised to it, so min 5 and max 3 ask address 5 alone instead
    // of giving a negative array size.
    int min = getMinAddress(), max = Math.max(min, getMaxAddress());
    IDdfRequest[] reqs = new IDdfRequest[max - min + 1];
    // Index a - min fills the array from 0: for 1 to 8, address 1 lands at index 0 and address 8
    // at index 7.
    for (int a = min; a <= max; a++) reqs[a - min] = new SmartKeyDiscoverRequest(a);
    return reqs;
  }
}
