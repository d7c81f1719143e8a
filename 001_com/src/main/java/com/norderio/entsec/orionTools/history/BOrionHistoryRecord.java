/*
 * Abstract base for history rows stored as Orion records; it carries a timestamp and leaves the
 * serialization of each subclass's own fields to doWrite and doRead.
 */
package com.norderio.entsec.orionTools.history;

import com.tridium.orion.BOrionObject;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The base of the history records kept as rows of an Orion table: a timestamp and the record's
 * own fields, which it writes and reads in one fixed order.
 */
public abstract class BOrionHistoryRecord
  extends BOrionObject
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  /**
   * doRead must consume the fields in exactly the order doWrite produced them, because a
   * DataOutput stream carries no field names.
   */
  protected abstract void doWrite(DataOutput output) throws IOException;

  protected abstract void doRead(DataInput input) throws IOException;

  public static final Type TYPE = Sys.loadType(BOrionHistoryRecord.class);
}
