/*
 * History record that carries four strings describing an activity, beside the timestamp its base
 * class holds. Security records build one through convertToActivity. doWrite and doRead store and
 * load the four strings in one fixed order, and both must keep it.
 */
package com.norderio.entsec.securityUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One row of the activity monitor: what a security record tells of an activity, where and by whom.
 */
public class BActivityRecord
  extends BHistoryRecord
{
  /**
   * All four strings default to empty, so a record made with the no-argument constructor writes
   * four empty strings.
   */
  public static final Property activity = newProperty(0, "", null);
  public String getActivity() { return getString(activity); }
  public void setActivity(String v) { setString(activity, v, null); }

  public static final Property reader = newProperty(0, "", null);
  public String getReader() { return getString(reader); }
  public void setReader(String v) { setString(reader, v, null); }

  public static final Property owner = newProperty(0, "", null);
  public String getOwner() { return getString(owner); }
  public void setOwner(String v) { setString(owner, v, null); }

  public static final Property details = newProperty(0, "", null);
  public String getDetails() { return getString(details); }
  public void setDetails(String v) { setString(details, v, null); }

  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BActivityRecord.class);

  /**
   * Leaves every string empty, the state that doRead then fills.
   */
  public BActivityRecord() {}

  /** The source is the security record the activity is made from. */
  public BActivityRecord(BAbsTime timestamp, BISecurityActivity source, String activity, String reader,
                         String owner, String details)
  {
    // The timestamp goes through the base class's setter. The four strings go into this class's
    // properties.
    setTimestamp(timestamp);
    setActivity(activity);
    setReader(reader);
    setOwner(owner);
    setDetails(details);
  }

  protected void doWrite(DataOutput out) throws IOException
  {
    // writeUTF stores each string after a two-byte length. A string whose modified UTF-8 form is
    // longer than 65535 bytes makes the write throw.
    out.writeUTF(getActivity());
    out.writeUTF(getReader());
    out.writeUTF(getOwner());
    out.writeUTF(getDetails());
  }

  protected void doRead(DataInput in, Context cx) throws IOException
  {
    // Reads in the same order doWrite writes: activity, reader, owner, details. Changing one order
    // without the other misreads stored records.
    setActivity(in.readUTF());
    setReader(in.readUTF());
    setOwner(in.readUTF());
    setDetails(in.readUTF());
  }
}
