package com.norderio.smartKey.comm;

import javax.baja.driver.ping.BPingMonitor;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyPingMonitor handles ping monitoring
 */
public class BSmartKeyPingMonitor extends BPingMonitor
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Property "pingFrequency"
  //////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>pingFrequency</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPingMonitor#getPingFrequency
   * @see com.norderio.smartKey.comm.BSmartKeyPingMonitor#setPingFrequency
   */
  public static final Property pingFrequency = newProperty(0, BRelTime.makeSeconds(15), null);

  /**
   * Get the <code>pingFrequency</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPingMonitor#pingFrequency
   */
  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }

  /**
   * Set the <code>pingFrequency</code> property.
   * @see com.norderio.smartKey.comm.BSmartKeyPingMonitor#pingFrequency
   */
  public void setPingFrequency(BRelTime v) { set(pingFrequency, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * Only pingFrequency is redeclared here, defaulting to 15 seconds; everything else comes from
   * BPingMonitor. The network's monitor property uses this class, so new networks start with that
   * interval.
   */
  public static final Type TYPE = Sys.loadType(BSmartKeyPingMonitor.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
