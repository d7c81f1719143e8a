/* Host stand-in (developer driver framework): a device of a driver's network; its ping is its id's ping request, and the answer sets its status. */
package com.tridium.ddf;

import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.driver.BDevice;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfDevice
  extends BDevice
{
  /** The facets of a property that the device manager shows as a column. */
  public static final BFacets MGR_INCLUDE = BFacets.make("mgrInclude", BBoolean.TRUE);

  public abstract BDdfIdParams getDeviceId();
  public abstract Type getNetworkType();

  /** Sends the ping request: an answer puts the device up, none puts it down with the cause. */
  public void doPing()
  {
    try
    {
      ((BDdfNetwork)getNetwork()).getDdfCommunicator().communicateSync(getDeviceId().makePingRequest());
      pingOk();
    }
    catch (Exception e)
    {
      pingFail(String.valueOf(e.getMessage()));
    }
  }

  /** Only under a network of its network type, or in a device folder. */
  public boolean isParentLegal(BComponent parent)
  {
    return parent.getType().is(getNetworkType()) || parent instanceof BDdfDeviceFolder;
  }

  public static final Type TYPE = Sys.loadType(BDdfDevice.class);
}
