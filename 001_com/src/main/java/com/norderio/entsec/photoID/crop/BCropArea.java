/*
 * Border pane that wraps a center widget and a border, and declines all input events because
 * receiveInputEvents returns false.
 */
package com.norderio.entsec.photoID.crop;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BBorderPane;

public class BCropArea
  extends BBorderPane
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCropArea.class);

  public BCropArea(BWidget center, BBorder border)
  {
    // Both arguments go straight to BBorderPane; the class keeps no state of its own.
    super(center, border);
  }
  
  //Avoid any event in the area
  public boolean receiveInputEvents()
  {
    return false;
  }
}
