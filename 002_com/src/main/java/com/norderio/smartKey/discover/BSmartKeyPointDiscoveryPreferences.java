/*
 * Builds one read request per value of the control enum for the keypad that owns the points
 * extension, and each request's response becomes a discovery entry.
 */
package com.norderio.smartKey.discover;

import com.norderio.smartKey.BSmartKeyDevice;
import com.norderio.smartKey.comm.req.SmartKeyReadRequest;
import com.norderio.smartKey.identify.BSmartKeyDeviceId;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.smartKey.enums.BSmartKeyControlEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A point discovery reads each control of the keypad (buzzer, LCD and keypad backlight); each that
 * answers is discovered as a point.
 */
public class BSmartKeyPointDiscoveryPreferences
  extends BDdfDiscoveryPreferences
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyPointDiscoveryPreferences.class);

  @Override
  public IDdfRequest[] makeDiscoveryRequests(BComponent pointDeviceExt)
  {
    // The argument's parent must be a BSmartKeyDevice whose device id is a BSmartKeyDeviceId; the
    // address comes from that id.
    int address = ((BSmartKeyDeviceId)((BSmartKeyDevice)pointDeviceExt.getParent()).getDeviceId()).getAddress();
    // buzzer serves only to reach the enum's range; its ordinals list every control, so a control
    // added to the enum is discovered with no change here.
    int[] controls = BSmartKeyControlEnum.buzzer.getRange().getOrdinals();
    IDdfRequest[] reqs = new IDdfRequest[controls.length];
    for (int i = 0; i < controls.length; i++) reqs[i] = new SmartKeyReadRequest(address, BSmartKeyControlEnum.make(controls[i]));
    return reqs;
  }
}
