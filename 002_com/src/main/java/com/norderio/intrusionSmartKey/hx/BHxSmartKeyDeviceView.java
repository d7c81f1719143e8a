/*
 * Web view for managing smart key devices. It reuses the inherited device-manager page and changes
 * three things. Write and process set the op to dynamic before handing off to the parent. Save
 * writes a reload statement after the inherited save. The button bar drops every
 * ManageDevicesCommand that the parent offers.
 */
package com.norderio.intrusionSmartKey.hx;

import com.tridium.smartTableHx.SmartCommand;
import com.norderio.entsecHx.securityUtilHx.manager.BHxManageDevicesView;
import com.norderio.entsecHx.securityUtilHx.manager.ManageDevicesCommand;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.nre.util.Array;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxSmartKeyDeviceView is a Hx View that derives from BHxManageDevicesView
 *
 */
public class BHxSmartKeyDeviceView extends BHxManageDevicesView
{

  /**
   * Public access to a singleton instance
   * of BHxSmartKeyDeviceView
   */
  public static final BHxSmartKeyDeviceView INSTANCE = new BHxSmartKeyDeviceView();

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxSmartKeyDeviceView.class);

  @Override
  public void write(HxOp op) throws Exception
  {
    op.setDynamic();
    super.write(op);
  }

  @Override
  public boolean process(HxOp op) throws Exception
  {
    op.setDynamic();
    return super.process(op);
  }

  @Override
  public BObject save(HxOp op) throws Exception
  {
    BObject o = super.save(op);
    HtmlWriter out = op.getHtmlWriter();
    // The statement is written only after the inherited save has returned, so the page reloads
    // only once that save has finished without throwing.
    out.w("window.location.reload(true);"); // forces a page reload (no cache).
    return o;
  }

  @Override
  public SmartCommand[] getButtonCommands(HxOp op)
  {
    Array arr = new Array(super.getButtonCommands(op));
    // Removing an entry shifts the rest left by one, and the i-- makes the loop check the same
    // index again. For example, [Save, Manage, Manage] becomes [Save]; without the decrement the
    // second Manage would be skipped.
    for (int i = 0; i < arr.size(); i++)
    {
      if (arr.get(i) instanceof ManageDevicesCommand)
      {
        arr.remove(i);
        i--;
      }

    }
    // The trimmed array must really hold SmartCommand elements, or this cast fails at runtime.
    return (SmartCommand[]) arr.trim();
  }
}
