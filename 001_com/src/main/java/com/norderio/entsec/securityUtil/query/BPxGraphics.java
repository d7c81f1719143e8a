/*
 * Query whose rows are Px views, through a read-only single extent on the Px view type spec, shown
 * with the standard Px file icon.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.agent.BPxView;
import javax.baja.query.BExtent;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPxGraphics
  extends BQuery
{
  /**
   * Extent
   */
  public BExtent getExtent() { return (BExtent)get(extent); }
  public void setExtent(BExtent v) { set(extent, v, null); }
  
  /**
   * The default extent is fixed at construction from the Px view type spec, and the READONLY flag
   * marks it as not user-editable.
   */
  public static final Property extent = newProperty(Flags.READONLY, 
      new BSingleExtent(BPxView.TYPE.getTypeSpec()), null);  
 
  ////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPxGraphics.class);

  /**
   * One static icon is shared and returned by getIcon for every instance.
   */
  public static final BIcon ICON = BIcon.std("files/px.png");
  public BIcon getIcon() { return ICON; }
  
}
