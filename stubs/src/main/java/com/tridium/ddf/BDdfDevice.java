/* Host stand-in (developer driver framework): a device of a driver's network; its ping is its id's ping request, and the answer sets its status. */
package com.tridium.ddf;

import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.driver.BDevice;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfDevice
  extends BDevice
{
  /** The facets of a property that the device manager shows as a column. */
  public static final BFacets MGR_INCLUDE = BFacets.make("mgrInclude", BBoolean.TRUE);

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }

  public static final Action ping = newAction(0);

  public abstract BDdfIdParams getDeviceId();
  public abstract Type getNetworkType();

  /** Sends the ping request: an answer puts the device up, none puts it down with the cause. */
  public void doPing()
  {
    try
    {
      ((BDdfNetwork)getNetwork()).getDdfCommunicator().communicateSync(getDeviceId().makePingRequest());
      setStatus(BStatus.ok);
      setString(faultCause, "", null);
    }
    catch (Exception e)
    {
      setStatus(BStatus.make(BStatus.DOWN));
      setString(faultCause, String.valueOf(e.getMessage()), null);
    }
  }

  /** Only under a network of its network type, or in a device folder. */
  public boolean isParentLegal(BComponent parent)
  {
    return parent.getType().is(getNetworkType()) || parent instanceof BDdfDeviceFolder;
  }

  public static final Type TYPE = Sys.loadType(BDdfDevice.class);
}
