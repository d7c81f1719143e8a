/*
 * Interface that the activity monitor checks each history's record type against. Matching records
 * are cast to it and converted with the caller's context.
 */
package com.norderio.entsec.securityUtil;

import javax.baja.sys.BIObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A security record that shows in the activity monitor as an activity record.
 */
public interface BISecurityActivity
  extends BIObject
{
  BActivityRecord convertToActivity(Context cx);

  Type TYPE = Sys.loadType(BISecurityActivity.class);
}
