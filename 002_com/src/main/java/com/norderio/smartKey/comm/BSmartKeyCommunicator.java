package com.norderio.smartKey.comm;

import com.tridium.ddf.comm.defaultComm.BDdfReceiver;
import com.tridium.ddf.poll.BDdfPollScheduler;
import com.tridium.ddfSerial.comm.singleTransaction.BDdfSerialSitCommunicator;

import javax.baja.serial.BSerialHelper;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyCommunicator handles serial communication with the serial port.
 */
public class BSmartKeyCommunicator
        extends BDdfSerialSitCommunicator
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //////////////////////////////////////////////////////////////////
// Property "receiver"
//////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>receiver</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#getReceiver
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#setReceiver
     */
    public static final Property receiver = newProperty(0, new BSmartKeyReceiver(), null);

    /**
     * Get the <code>receiver</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#receiver
     */
    public BDdfReceiver getReceiver() { return (BDdfReceiver)get(receiver); }

    /**
     * Set the <code>receiver</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#receiver
     */
    public void setReceiver(BDdfReceiver v) { set(receiver, v, null); }

    //////////////////////////////////////////////////////////////////
// Property "pollScheduler"
//////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>pollScheduler</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#getPollScheduler
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#setPollScheduler
     */
    public static final Property pollScheduler = newProperty(0, new BSmartKeyPollScheduler(), null);

    /**
     * Get the <code>pollScheduler</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#pollScheduler
     */
    public BDdfPollScheduler getPollScheduler() { return (BDdfPollScheduler)get(pollScheduler); }

    /**
     * Set the <code>pollScheduler</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#pollScheduler
     */
    public void setPollScheduler(BDdfPollScheduler v) { set(pollScheduler, v, null); }

    //////////////////////////////////////////////////////////////////
// Property "serialPortParameters"
//////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>serialPortParameters</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#getSerialPortParameters
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#setSerialPortParameters
     */
    public static final Property serialPortParameters = newProperty(0, new BSmartKeySerialHelper(), null);

    /**
     * Get the <code>serialPortParameters</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#serialPortParameters
     */
    public BSerialHelper getSerialPortParameters() { return (BSerialHelper)get(serialPortParameters); }

    /**
     * Set the <code>serialPortParameters</code> property.
     * @see com.norderio.smartKey.comm.BSmartKeyCommunicator#serialPortParameters
     */
    public void setSerialPortParameters(BSerialHelper v) { set(serialPortParameters, v, null); }

    //////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }
    /**
     * The receiver, pollScheduler and serialPortParameters properties all default to smartKey
     * subclasses, so frames, polling and port settings use this driver's rules.
     */
    public static final Type TYPE = Sys.loadType(BSmartKeyCommunicator.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public BSmartKeyCommunicator()
    {
        // At this point getSerialPortParameters returns this instance's own helper, which is the
        // BSmartKeySerialHelper default of the serialPortParameters slot.
        BSerialHelper portParams = getSerialPortParameters();
        // This copies the portName default declared on BSmartKeySerialHelper ("COM3") into the
        // slot addressed by BSerialHelper.portName. The two are separate Property fields, so this
        // line is what makes them agree. It runs on every construction.
        portParams.set(BSerialHelper.portName, BSmartKeySerialHelper.portName.getDefaultValue());
    }
}
