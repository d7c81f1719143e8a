/*
 * Query whose rows are nav groups, through a read-only single extent on the nav group type spec,
 * shown with the standard bookmark folder icon.
 */
package com.norderio.entsec.securityUtil.query;

import com.norderio.entsec.nav.BEntsecNavGroup;

import javax.baja.query.BExtent;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEntsecNavGroupQuery extends BQuery
{
 
  
////////////////////////////////////////////////////////////////
// properties
////////////////////////////////////////////////////////////////
  
  public BExtent getExtent() { return (BExtent)get(extent); }
  public void setExtent(BExtent v) { set(extent, v, null); }
  /**
   * The READONLY flag marks the extent as not user-editable; its default fixes the row type to the
   * nav group type spec.
   */
  public static final Property extent = newProperty(Flags.READONLY, 
      new BSingleExtent(BEntsecNavGroup.TYPE.getTypeSpec()), null);
  

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEntsecNavGroupQuery.class);

  /**
   * One static icon is shared and returned by getIcon for every instance.
   */
  public static final BIcon ICON = BIcon.std("bookmarkFolder.png");
  public BIcon getIcon() { return ICON; }

}
