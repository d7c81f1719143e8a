/*
 * Callback interface through which a service receives new activity records, one record per call.
 */
package com.norderio.entsec.securityUtil;

import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A service whose HistoryManager announces the activity of the records appended to its histories.
 */
public interface BIActivityService
  extends BIObject
{
  void fireNewActivity(BActivityRecord record);

  Type TYPE = Sys.loadType(BIActivityService.class);
}
