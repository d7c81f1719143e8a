package com.norderio.smartKey;

import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfSerial.BDdfSerialDevice;
import com.norderio.smartKey.identify.BSmartKeyDeviceId;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyDevice represents a smartKey device.
 *
 */
public class BSmartKeyDevice
  extends BDdfSerialDevice
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Property "deviceId"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>deviceId</code> property.
   * @see com.norderio.smartKey.BSmartKeyDevice#getDeviceId
   * @see com.norderio.smartKey.BSmartKeyDevice#setDeviceId
   */
  public static final Property deviceId = newProperty(0, new BSmartKeyDeviceId(), BSmartKeyDevice.MGR_INCLUDE);

  /**
   * Get the <code>deviceId</code> property.
   * @see com.norderio.smartKey.BSmartKeyDevice#deviceId
   */
  public BDdfIdParams getDeviceId() { return (BDdfIdParams)get(deviceId); }

  /**
   * Set the <code>deviceId</code> property.
   * @see com.norderio.smartKey.BSmartKeyDevice#deviceId
   */
  public void setDeviceId(BDdfIdParams v) { set(deviceId, v, null); }

  //////////////////////////////////////////////////////////////////
  // Property "points"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>points</code> property.
   * @see com.norderio.smartKey.BSmartKeyDevice#getPoints
   * @see com.norderio.smartKey.BSmartKeyDevice#setPoints
   */
  public static final Property points = newProperty(0, new BSmartKeyPointDeviceExt(), null);

  /**
   * Get the <code>points</code> property.
   * @see com.norderio.smartKey.BSmartKeyDevice#points
   */
  public BSmartKeyPointDeviceExt getPoints() { return (BSmartKeyPointDeviceExt)get(points); }

  /**
   * Set the <code>points</code> property.
   * @see com.norderio.smartKey.BSmartKeyDevice#points
   */
  public void setPoints(BSmartKeyPointDeviceExt v) { set(points, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * BSmartKeyNetwork.getDeviceType and BSmartKeyPointDeviceExt.getDeviceType both return this
   * TYPE, so renaming or moving the class affects all three.
   */
  public static final Type TYPE = Sys.loadType(BSmartKeyDevice.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
  /**
   * Returns the type of the network that device should live under.
   *
   * @return the <code>Type</code> of the <code>BSmartKeyNetwork</code>
   */
  @Override
  public Type getNetworkType ()
  {
    // This must stay in step with BSmartKeyNetwork.getDeviceType, which returns this class's TYPE;
    // each type names the other.
    return BSmartKeyNetwork.TYPE;
  }

}
