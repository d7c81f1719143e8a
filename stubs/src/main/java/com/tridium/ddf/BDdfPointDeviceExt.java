/* Host stand-in (developer driver framework): the points of a driver's device; discovery puts what the device answers in its discovery folder. */
package com.tridium.ddf;

import com.tridium.ddf.discover.BDdfDiscoveryJob;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.point.BDdfProxyExt;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public abstract class BDdfPointDeviceExt
  extends BPointDeviceExt
{
  /** Submits a discovery of the device's points; gives the job's ord. */
  public static final Action discover = newAction(0);

  public BOrd doDiscover(Context cx)
  {
    BDdfNetwork network = (BDdfNetwork)((BDdfDevice)getParent()).getNetwork();
    return new BDdfDiscoveryJob(network, this, getDiscoveryPreferences(), getDiscoveryFolder()).submit(cx);
  }

  public abstract Type getDeviceType();
  public abstract BDdfDiscoveryPreferences getDiscoveryPreferences();
  public abstract BFolder getDiscoveryFolder();

  /** The proxy extensions of the points, in point folders too, but not of the discovered ones. */
  public List<BDdfProxyExt> getProxyExts()
  {
    List<BControlPoint> points = new ArrayList<>();
    for (BComponent kid : getChildComponents())
    {
      if (kid instanceof BControlPoint) points.add((BControlPoint)kid);
      else if (kid != getDiscoveryFolder()) BDdfNetwork.collect(kid, BControlPoint.class, points);
    }
    List<BDdfProxyExt> list = new ArrayList<>();
    for (BControlPoint p : points) if (p.getProxyExt() instanceof BDdfProxyExt) list.add((BDdfProxyExt)p.getProxyExt());
    return list;
  }

  public boolean isParentLegal(BComponent parent) { return parent.getType().is(getDeviceType()); }

  public static final Type TYPE = Sys.loadType(BDdfPointDeviceExt.class);
}
