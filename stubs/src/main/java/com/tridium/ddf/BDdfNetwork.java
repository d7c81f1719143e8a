/*
 * Host stand-in (developer driver framework): a driver's network. At start its licence feature is checked:
 * a refusal faults the network and its communications stay stopped; else communications start and the ping
 * monitor pings the devices.
 */
package com.tridium.ddf;

import com.tridium.ddf.comm.BDdfCommunicator;
import com.tridium.ddf.discover.BDdfDiscoveryJob;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.point.BDdfProxyExt;

import java.util.ArrayList;
import java.util.List;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfNetwork
  extends BDeviceNetwork
{
  /** Submits a discovery of the devices on the network by its discovery preferences; gives the job's ord. */
  public static final Action discover = newAction(0);

  public BOrd doDiscover(Context cx) { return new BDdfDiscoveryJob(this, this, getDiscoveryPreferences(), null).submit(cx); }

  public abstract Type getDeviceType();
  public abstract Feature getLicenseFeature();
  public abstract BValue getCommunicator();
  public abstract BDdfDiscoveryPreferences getDiscoveryPreferences();
  public abstract BPingMonitor getMonitor();
  public abstract BTuningPolicyMap getTuningPolicies();

  public BDdfCommunicator getDdfCommunicator() { return (BDdfCommunicator)getCommunicator(); }
  public Object getComm() { return getDdfCommunicator(); }

  public void started() throws Exception
  {
    super.started();
    try
    {
      getLicenseFeature().check();
    }
    catch (Exception e)
    {
      setStatus(BStatus.fault);
      setFaultCause("Unlicensed: " + e.getMessage());
      return;
    }
    startComm();
  }

  /** What a passed licence check goes on to: communications start and the ping monitor runs. */
  public void startComm()
  {
    setStatus(BStatus.ok);
    setFaultCause("");
    getDdfCommunicator().start(this);
    getMonitor().start(() -> { for (BDdfDevice d : getDevices()) d.doPing(); });
  }

  public void stopped() throws Exception
  {
    getMonitor().stop();
    getDdfCommunicator().stop();
    super.stopped();
  }

  /** The devices of the network, in device folders too. */
  public List<BDdfDevice> getDevices()
  {
    List<BDdfDevice> list = new ArrayList<>();
    collect(this, BDdfDevice.class, list);
    return list;
  }

  /** The proxy points of the devices that are not down whose tuning policy polls at the frequency of the ordinal. */
  public List<BDdfProxyExt> getPollables(int frequency)
  {
    List<BDdfProxyExt> list = new ArrayList<>();
    for (BDdfDevice d : getDevices())
    {
      if (d.getStatus().isDown()) continue;
      for (BDdfPointDeviceExt ext : d.getChildren(BDdfPointDeviceExt.class))
        for (BDdfProxyExt p : ext.getProxyExts())
          if (getTuningPolicies().getPolicy(p.getTuningPolicyName()).getPollFrequency().getOrdinal() == frequency) list.add(p);
    }
    return list;
  }

  static <T> void collect(BComponent c, Class<T> cls, List<T> list)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (cls.isInstance(kid)) list.add(cls.cast(kid));
      else collect(kid, cls, list);
    }
  }

  public static final Type TYPE = Sys.loadType(BDdfNetwork.class);
}
