/*
 * Single extent widened with a second type spec, so listTypes reports two row types: the resolved
 * base extent type and the resolved second extent type.
 */
package com.norderio.entsec.securityUtil.query;

import javax.baja.query.BSingleExtent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * BDoubleExtent provides two extent types.
 */
public class BDoubleExtent
  extends BSingleExtent
{

  /**
   * The no-argument constructor leaves the second extent at BTypeSpec.DEFAULT.
   */
  public BDoubleExtent() {}
  
  public BDoubleExtent(BTypeSpec primary, BTypeSpec second)
  { 
    // The primary spec goes into the inherited base extent and the second into the secondExtent
    // property.
    setBaseExtent(primary);
    setSecondExtent(second);
  }
  
  public Type[] listTypes()
  {
    // The order is fixed, primary type first and second type next, and both specs are resolved
    // again on each call.
    return new Type[] { getBaseExtent().getResolvedType(), getSecondExtent().getResolvedType() };
  }

  //////////////////////////////////////////////////////////////////
  // Property: secondExtent
  //////////////////////////////////////////////////////////////////
  
  /**
   * Second TypeSpec.
   * @see #getSecondExtent
   * @see #setSecondExtent
   */
  public static final Property secondExtent = newProperty(0, BTypeSpec.DEFAULT, null);
  
  /**
   * Second extent.
   * @see #getSecondExtent
   * @see #setSecondExtent
   */
  public BTypeSpec getSecondExtent() { return (BTypeSpec)get(secondExtent); }
  
  /**
   * Second extent.
   * @see #getSecondExtent
   * @see #setSecondExtent
   */
  public void setSecondExtent(BTypeSpec v) { set(secondExtent, v, null); }
  
  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDoubleExtent.class);
  
}
