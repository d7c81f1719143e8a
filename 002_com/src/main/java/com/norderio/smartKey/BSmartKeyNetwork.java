package com.norderio.smartKey;

import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddfSerial.BDdfSerialNetwork;
import com.norderio.smartKey.comm.BSmartKeyCommunicator;
import com.norderio.smartKey.comm.BSmartKeyPingMonitor;
import com.norderio.smartKey.discover.BSmartKeyDeviceDiscoveryPreferences;
import com.norderio.smartKey.point.BSmartKeyTuningPolicyMap;

import javax.baja.driver.ping.BPingMonitor;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.license.Feature;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This is the root of the driver. Each property defaults to a smartKey subclass: tuning policy
 * map, communicator, device discovery preferences and a ping monitor with a 15-second default
 * frequency.
 */
public final class BSmartKeyNetwork
        extends BDdfSerialNetwork
{

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //////////////////////////////////////////////////////////////////
// Property "tuningPolicies"
//////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>tuningPolicies</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#getTuningPolicies
     * @see com.norderio.smartKey.BSmartKeyNetwork#setTuningPolicies
     */
    public static final Property tuningPolicies = newProperty(0, new BSmartKeyTuningPolicyMap(), null);

    /**
     * Get the <code>tuningPolicies</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#tuningPolicies
     */
    public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap)get(tuningPolicies); }

    /**
     * Set the <code>tuningPolicies</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#tuningPolicies
     */
    public void setTuningPolicies(BTuningPolicyMap v) { set(tuningPolicies, v, null); }

    //////////////////////////////////////////////////////////////////
// Property "communicator"
//////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>communicator</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#getCommunicator
     * @see com.norderio.smartKey.BSmartKeyNetwork#setCommunicator
     */
    public static final Property communicator = newProperty(0, new BSmartKeyCommunicator(), null);

    /**
     * Get the <code>communicator</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#communicator
     */
    public BValue getCommunicator() { return get(communicator); }

    /**
     * Set the <code>communicator</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#communicator
     */
    public void setCommunicator(BValue v) { set(communicator, v, null); }

    //////////////////////////////////////////////////////////////////
// Property "discoveryPreferences"
//////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>discoveryPreferences</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#getDiscoveryPreferences
     * @see com.norderio.smartKey.BSmartKeyNetwork#setDiscoveryPreferences
     */
    public static final Property discoveryPreferences = newProperty(0, new BSmartKeyDeviceDiscoveryPreferences(), null);

    /**
     * Get the <code>discoveryPreferences</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#discoveryPreferences
     */
    public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get(discoveryPreferences); }

    /**
     * Set the <code>discoveryPreferences</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#discoveryPreferences
     */
    public void setDiscoveryPreferences(BDdfDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

    //////////////////////////////////////////////////////////////////
// Property "monitor"
//////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>monitor</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#getMonitor
     * @see com.norderio.smartKey.BSmartKeyNetwork#setMonitor
     */
    public static final Property monitor = newProperty(0, new BSmartKeyPingMonitor(), null);

    /**
     * Get the <code>monitor</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#monitor
     */
    public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor); }

    /**
     * Set the <code>monitor</code> property.
     * @see com.norderio.smartKey.BSmartKeyNetwork#monitor
     */
    public void setMonitor(BPingMonitor v) { set(monitor, v, null); }

    //////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSmartKeyNetwork.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    /**
     * Returns the type of the device that a new device should be containered within always.
     *
     * @return the <code>Type</code> of the <code>BSmartKeyDevice</code>
     */
    @Override
    public Type getDeviceType()
    {
        // This pairs with BSmartKeyDevice.getNetworkType, which returns BSmartKeyNetwork.TYPE;
        // change both together or neither.
        return BSmartKeyDevice.TYPE;
    }

    /**
     * Returns the type of the device folder that a new device folder should be living under if it is feasible
     *
     * @return the <code>Type</code> of the <code>BSmartKeyDeviceFolder</code>
     */
    public Type getDeviceFolderType ()
    {
        // This pairs with BSmartKeyDeviceFolder.TYPE, so devices grouped under this network sit in
        // smartKey folders.
        return BSmartKeyDeviceFolder.TYPE;
    }

    /**
     * The method is declared final, so a subclass cannot substitute a different license feature.
     */
    @Override
    public final Feature getLicenseFeature()
    {
        // The feature is looked up on every call rather than cached. The vendor and feature
        // strings must match the license entry exactly.
        return Sys.getLicenseManager().getFeature("tridium", "smartKey");
    }

}
