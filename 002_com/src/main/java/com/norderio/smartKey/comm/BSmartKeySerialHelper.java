package com.norderio.smartKey.comm;

import javax.baja.serial.BBaudRate;
import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialHelper;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeySerialHelper is a subclass of BSerialHelper and allows us to override
 * the default baud rate and port name
 */
public class BSmartKeySerialHelper
        extends BSerialHelper
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Property "baudRate"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>baudRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#getBaudRate
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#setBaudRate
   */
  public static final Property baudRate = newProperty(0, BSerialBaudRate.baud19200, null);

  /**
   * Get the <code>baudRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#baudRate
   */
  public BBaudRate getBaudRate() { return (BBaudRate)get(baudRate); }

  /**
   * Set the <code>baudRate</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#baudRate
   */
  public void setBaudRate(BBaudRate v) { set(baudRate, v, null); }

  //////////////////////////////////////////////////////////////////
  // Property "portName"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>portName</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#getPortName
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#setPortName
   */
  public static final Property portName = newProperty(64, "COM3", null);

  /**
   * Get the <code>portName</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#portName
   */
  public String getPortName() { return getString(portName); }

  /**
   * Set the <code>portName</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeySerialHelper#portName
   */
  public void setPortName(String v) { setString(portName, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * This redeclares baudRate with a default of 19200 and portName with a default of "COM3".
   * BSmartKeyCommunicator copies this portName default into the BSerialHelper.portName slot on
   * construction, so changing it here changes the port that new communicators start with.
   */
  public static final Type TYPE = Sys.loadType(BSmartKeySerialHelper.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
