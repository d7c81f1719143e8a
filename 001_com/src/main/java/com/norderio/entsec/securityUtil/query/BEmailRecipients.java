package com.norderio.entsec.securityUtil.query;

import com.tridium.email.alarm.BEmailRecipient;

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
 * Query of email recipients.
 */
public class BEmailRecipients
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
    newProperty(Flags.READONLY, new BSingleExtent(BEmailRecipient.TYPE), null);
  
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
    newProperty(Flags.READONLY, BOrd.make("service:alarm:AlarmService"), null);
  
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
   * The read-only extent restricts rows to email recipients, and the read-only base starts the
   * search at the alarm service.
   */
  public static final Type TYPE = Sys.loadType(BEmailRecipients.class);
  
  @Override
  public BIcon getIcon() { return icon; }
  
  /**
   * Loaded from a module resource path once at class load and shared by every instance. Moving the
   * image file loses the icon.
   */
  private static final BIcon icon = BIcon.make("module://entsec/rc/securityUtil/emailRecipient.png");  
}
