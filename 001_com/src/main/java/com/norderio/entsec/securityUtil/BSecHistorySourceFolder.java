/*
 * A folder that holds history configs and is itself a history source, so a config change reported
 * to it is passed up to its parent when the parent is also a history source and is otherwise
 * dropped.
 */
package com.norderio.entsec.securityUtil;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BIHistorySource;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * Folder for history configs that passes config changes on to its parent history source.
 */
public class BSecHistorySourceFolder extends BFolder implements BIHistorySource {
  
  public static final Property icon = newProperty(5, BIcon.std("history.png"), null);
  
  public BIcon getIcon() { return (BIcon)get(icon); }
  public void setIcon(BIcon v) { set(icon, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecHistorySourceFolder.class);

  
  /**
   * A chain of these folders passes a change upward one level at a time until it reaches a parent
   * that is not a history source.
   */
  public void historyConfigChanged(BHistoryConfig config, Property p) {
    if (getParent() instanceof BIHistorySource){
      ((BIHistorySource) getParent()).historyConfigChanged(config, p);
    }
  }

}
