/*
 * Adds a smart-table command labelled "Manage Devices". When invoked, its answer is script that
 * sends the browser to the ord of the current object, opened with the general device manager view.
 */
package com.norderio.entsecHx.securityUtilHx.manager;

import com.tridium.smartTableHx.SmartCommand;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;

/**
 * ManageDevicesCommand opens the general device manager (BHxManageDevicesView) of the viewed network
 * or folder. A driver's own device manager view, built on that one, drops it.
 */
public class ManageDevicesCommand
  extends SmartCommand
{
  public ManageDevicesCommand(BHxView view)
  {
    super(view, "Manage Devices");
  }

  @Override
  public void handle(HxOp op) throws Exception
  {
    // The current ord is joined to "|view:" and this view's type spec, and the whole string is
    // URL-encoded as the query of /ord.
    String url = "/ord?" + URLEncoder.encode(op.getOrd().encodeToString() + "|view:" + BHxManageDevicesView.TYPE, StandardCharsets.UTF_8);
    // The answer is script for the browser to run, so nothing is rendered here.
    op.getHtmlWriter().w("window.location.href = '").w(url).w("';");
  }
}
