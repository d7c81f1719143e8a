/*
 * Narrows the component name picker field editor to BSmartKeyDevice, so the names it offers come
 * from components of that type.
 */
package com.norderio.intrusionSmartKey.ui;

import com.norderio.smartKey.BSmartKeyDevice;
import com.tridium.workbench.fieldeditors.BComponentNamePickerFE;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmartKeyFE picks a SmartKey keypad (a BSmartKeyDevice of the station) by its name.
 */
public class BSmartKeyFE
  extends BComponentNamePickerFE
{
  @Override
  public Type getComponentType() { return BSmartKeyDevice.TYPE; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartKeyFE.class);
}
