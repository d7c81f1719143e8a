/*
 * Abstract base type for security history records; it extends the standard history record and adds
 * no fields of its own.
 */
package com.norderio.entsec.orionTools.history;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The base of the security histories' records, kept in the station's history database.
 */
public abstract class BSecHistoryRecord
  extends BHistoryRecord
{
  public static final Type TYPE = Sys.loadType(BSecHistoryRecord.class);
}
