/*
 * Serves two paths: in a point poll, parseReadValue returns the on state as a boolean value, and
 * in point discovery, the control becomes a new writable boolean point. The same class answers
 * both read and control requests.
 */
package com.norderio.smartKey.comm.rsp;

import com.norderio.smartKey.point.BSmartKeyProxyExt;
import com.tridium.ddf.comm.rsp.IDdfDiscoverResponse;
import com.tridium.ddf.comm.rsp.IDdfReadResponse;
import com.tridium.ddf.point.BDdfProxyExt;
import com.tridium.smartKey.enums.BSmartKeyControlEnum;

import javax.baja.control.BBooleanWritable;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BValue;

/**
 * The state of one control of a keypad. Read in point discovery, the control is discovered as a
 * writable boolean point of that control, named by its tag.
 */
public class SmartKeyReadResponse
  implements IDdfReadResponse, IDdfDiscoverResponse
{
  public SmartKeyReadResponse(BSmartKeyControlEnum control, boolean on)
  {
    this.control = control;
    this.on = on;
  }

  /**
   * The proxy extension passed in is not consulted; the value depends only on the reply.
   */
  public BValue parseReadValue(BDdfProxyExt ext) { return BBoolean.make(on); }

  /**
   * The control's tag names the discovered point.
   */
  public String getDiscoveryName() { return control.getTag(); }

  public BValue getDiscoveryObject()
  {
    // The point gets a proxy extension set to this control; its address is read later from the
    // device the point ends up under.
    BBooleanWritable point = new BBooleanWritable();
    BSmartKeyProxyExt ext = new BSmartKeyProxyExt();
    ext.setControl(control);
    point.setProxyExt(ext);
    return point;
  }

  private final BSmartKeyControlEnum control;
  private final boolean on;
}
