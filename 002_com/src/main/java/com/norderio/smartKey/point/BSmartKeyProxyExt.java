/*
 * Maps a point to one keypad control: reads build a read request and writes build a control
 * request, both addressed to the keypad found through the extension's device. The control property
 * picks the control.
 */
package com.norderio.smartKey.point;

import com.norderio.smartKey.comm.req.SmartKeyControlRequest;
import com.norderio.smartKey.comm.req.SmartKeyReadRequest;
import com.norderio.smartKey.identify.BSmartKeyDeviceId;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.point.BDdfProxyExt;
import com.tridium.smartKey.enums.BSmartKeyControlEnum;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The proxy extension of a smartKey point: the point is one control of the keypad, read by a read
 * request and switched by a control request.
 */
public class BSmartKeyProxyExt
  extends BDdfProxyExt
{
  /**
   * Default is the LCD backlight; discovery sets it to the control it found.
   */
  public static final Property control = newProperty(0, BSmartKeyControlEnum.lcdBacklight, null);
  public BSmartKeyControlEnum getControl() { return (BSmartKeyControlEnum)get(control); }
  public void setControl(BSmartKeyControlEnum v) { set(control, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyProxyExt.class);

  @Override
  public IDdfRequest makeReadRequest()
  {
    return new SmartKeyReadRequest(getAddress(), getControl());
  }

  @Override
  public IDdfRequest makeWriteRequest(BValue value)
  {
    // The written value is cast to BBoolean, so the point must be boolean; true switches the
    // control on.
    return new SmartKeyControlRequest(getAddress(), getControl(), ((BBoolean)value).getBoolean());
  }

  private int getAddress()
  {
    // Looked up on each request, so it follows a change of the device's address; the device id
    // must be a BSmartKeyDeviceId.
    return ((BSmartKeyDeviceId)getDevice().getDeviceId()).getAddress();
  }
}
