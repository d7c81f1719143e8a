/*
 * Interface a history record implements to name the string property that keeps its time when the
 * record is moved. A null return means no such note is kept.
 */
package com.norderio.entsec.securityUtil;

import javax.baja.sys.BIObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A history record that HistoryManager moves to the last timestamp when it arrives out of order.
 */
public interface BIOutOfOrderHistoryRecord
  extends BIObject
{
  /** The string property that notes the original time of a moved record, or null. */
  Property getOutOfOrderStringProperty();

  Type TYPE = Sys.loadType(BIOutOfOrderHistoryRecord.class);
}
