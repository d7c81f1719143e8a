package com.norderio.smartKey;

import com.tridium.ddf.BDdfPointDeviceExt;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.norderio.smartKey.discover.BSmartKeyPointDiscoveryPreferences;
import com.norderio.smartKey.discover.BSmartKeyPreDiscoveredPoints;
import com.norderio.smartKey.point.BSmartKeyPointFolder;
import com.norderio.smartKey.point.BSmartKeyProxyExt;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BSmartKeyPointDeviceExt represents an smartKey point device extension.
 *
 */
public class BSmartKeyPointDeviceExt
  extends BDdfPointDeviceExt
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Property "discoveryPreferences"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>discoveryPreferences</code> property.
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#getDiscoveryPreferences
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#setDiscoveryPreferences
   */
  public static final Property discoveryPreferences = newProperty(0, new BSmartKeyPointDiscoveryPreferences(), null);

  /**
   * Get the <code>discoveryPreferences</code> property.
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#discoveryPreferences
   */
  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get(discoveryPreferences); }

  /**
   * Set the <code>discoveryPreferences</code> property.
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#discoveryPreferences
   */
  public void setDiscoveryPreferences(BDdfDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

  //////////////////////////////////////////////////////////////////
  // Property "discoveryFolder"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>discoveryFolder</code> property.
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#getDiscoveryFolder
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#setDiscoveryFolder
   */
  public static final Property discoveryFolder = newProperty(4, new BSmartKeyPreDiscoveredPoints(), null);

  /**
   * Get the <code>discoveryFolder</code> property.
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#discoveryFolder
   */
  public BFolder getDiscoveryFolder() { return (BFolder)get(discoveryFolder); }

  /**
   * Set the <code>discoveryFolder</code> property.
   * @see com.norderio.smartKey.BSmartKeyPointDeviceExt#discoveryFolder
   */
  public void setDiscoveryFolder(BFolder v) { set(discoveryFolder, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * The default discoveryPreferences is a BSmartKeyPointDiscoveryPreferences and discoveryFolder a
   * BSmartKeyPreDiscoveredPoints. The getters return base types, so callers that need the smartKey
   * classes must cast.
   */
  public static final Type TYPE = Sys.loadType(BSmartKeyPointDeviceExt.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
  /**
   * Returns the type of the device this extension should live under.
   *
   * @return the <code>Type</code> of the <code>BSmartKeyDevice</code>
   */
  @Override
  public Type getDeviceType ()
  {
    // This is the same type BSmartKeyNetwork.getDeviceType returns, so the device, network and
    // extension all agree.
    return BSmartKeyDevice.TYPE;
  }

  /**
   * Returns the type of the point folder this extension should typically have.
   *
   * @return the <code>Type</code> of the expected <code>BSmartKeyPointFolder</code>
   */
  public Type getPointFolderType ()
  {
    // This type must agree with the proxy extension type below; both name smartKey point classes.
    return BSmartKeyPointFolder.TYPE;
  }

  public Type getProxyExtType()
  {
    // It names BSmartKeyProxyExt as the proxy extension type paired with BSmartKeyPointFolder
    // above.
    return BSmartKeyProxyExt.TYPE;
  }

}
