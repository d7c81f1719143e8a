/*
 * Field editor that chooses a component by name, here a smart key. The picking is done by a
 * workbench picker. That picker is created once from BSmartKeyFE's type and shared through a
 * static field.
 */
package com.norderio.intrusionSmartKey.hx;

import com.tridium.smartTableHx.fieldeditors.BHxComponentNamePickerFE;
import com.tridium.workbench.fieldeditors.BComponentNamePickerFE;
import com.norderio.intrusionSmartKey.ui.BSmartKeyFE;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxSmartKeyFE provides a field editor for choosing
 * a BSmartKey.
 */
public class BHxSmartKeyFE
        extends BHxComponentNamePickerFE
{

  public static final BHxSmartKeyFE INSTANCE = new BHxSmartKeyFE();

////////////////////////////////////////////////////////////////
// Attributes/Associations
////////////////////////////////////////////////////////////////

  /**
   * @return the type
   */
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BHxSmartKeyFE.class);

  @Override
  public BComponentNamePickerFE getPicker()
  {
    // Every instance returns the same shared picker object, so any state kept inside the picker is
    // seen by all of them.
    return picker;
  }

  /**
   * The picker is created when the class is initialised. If BSmartKeyFE's instance were not a
   * BComponentNamePickerFE, this cast would throw and the class would fail to load.
   */
  public static final BComponentNamePickerFE picker = (BComponentNamePickerFE) BSmartKeyFE.TYPE.getInstance();
}
