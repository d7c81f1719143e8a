/*
 * Extent that keeps a base row type while list always returns an empty array of entries.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.query.BSingleExtent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Extent that never lists anything.
 */
public class BEmptyExtent extends BSingleExtent
{
  public BEmptyExtent() {}
  
  public BEmptyExtent(BTypeSpec primary)
  { 
    setBaseExtent(primary);
  }
  
  public String[] list()
  {
    // A new empty array rather than null, so callers can loop over the result without a null
    // check.
    return new String[] {};
  }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmptyExtent.class);

}
