package com.norderio.entsec.securityUtil.query;

import com.tridium.smartTableHx.export.BPdfStyle;

import javax.baja.naming.BOrd;
import javax.baja.query.BExtent;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Query of PDF styles.
 */
public class BPdfStyles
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
    newProperty(Flags.READONLY, new BSingleExtent(BPdfStyle.TYPE.getTypeSpec()), null);
  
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
    newProperty(Flags.READONLY, BOrd.make("service:entsec:EnterpriseSecurityService|slot:pdfStyles"), null);
  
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
   * The base points at the pdfStyles slot of the enterprise security service, and the read-only
   * extent limits rows to PDF styles.
   */
  public static final Type TYPE = Sys.loadType(BPdfStyles.class);


  /**
   * Reuses the BPdfStyle icon so the query and its rows show the same image.
   */
  public BIcon getIcon() { return BPdfStyle.ICON; }
}
