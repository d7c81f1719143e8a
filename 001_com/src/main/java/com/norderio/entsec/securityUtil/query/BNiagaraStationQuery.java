package com.norderio.entsec.securityUtil.query;

import com.tridium.nd.BNiagaraStation;

import javax.baja.naming.BOrd;
import javax.baja.query.BExtent;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Query of the Niagara stations in the NiagaraNetwork.
 */
public class BNiagaraStationQuery
  extends BQuery
{
  //////////////////////////////////////////////////////////////////
  // Property: extent
  //////////////////////////////////////////////////////////////////
  
  /**
   * Extent.
   * @see #getExtent
   * @see #setExtent
   */
  public static final Property extent = 
    newProperty(Flags.READONLY, new BSingleExtent(BNiagaraStation.TYPE), null);
  
  /**
   * Get the extent.
   * @see #extent
   */
  public BExtent getExtent() { return (BExtent)get(extent); }
  
  /**
   * Set the extent.
   * @see #extent
   */
  public void setExtent(BExtent v) { set(extent, v, null); }
  
  //////////////////////////////////////////////////////////////////
  // Property: base
  //////////////////////////////////////////////////////////////////
  
  /**
   * Base.
   * @see #getBase
   * @see #setBase
   */
  public static final Property base = 
    newProperty(Flags.READONLY, BOrd.make("service:niagaraDriver:NiagaraNetwork"), null);
  
  /**
   * Get the base.
   * @see #base
   */
  public BOrd getBase() { return (BOrd)get(base); }
  
  /**
   * Set the base.
   * @see #base
   */
  public void setBase(BOrd v) { set(base, v, null); }
  
  
  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  /**
   * The read-only extent lists Niagara stations, and the read-only base starts the search at the
   * NiagaraNetwork service.
   */
  public static final Type TYPE = Sys.loadType(BNiagaraStationQuery.class);
  
  /////////////////////////////////
  // Slot Overrides
  /////////////////////////////////
  @Override
  public String getDisplayName(Slot slot, Context cx)
  {
    String displayName = super.getDisplayName(slot, cx);    
    // Only properties whose type is this query type get the lexicon title; all other slots keep
    // the default display name.
    if (slot.isProperty() && TYPE.equals(slot.asProperty().getType()))
    {
      // The lexicon is made per context so the title follows the language in cx.
      Lexicon lex = Lexicon.make(TYPE.getModule().getModuleName(), cx);
      // Falls back to the default display name when the key is missing from the module lexicon.
      return lex.get("stationView.title", displayName);
    }
    return displayName;
  }
  
}
