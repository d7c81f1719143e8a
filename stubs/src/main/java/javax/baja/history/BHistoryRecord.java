/* Host stand-in: one record of a history, stored as the bytes of write(DataOutput) and read back through read(DataInput). */
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHistoryRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  /** The timestamp, then the record's own fields. */
  public final void write(DataOutput out) throws IOException
  {
    out.writeLong(getTimestamp().getMillis());
    doWrite(out);
  }

  public final BHistoryRecord read(DataInput in) throws IOException { return read(in, null); }

  public final BHistoryRecord read(DataInput in, Context cx) throws IOException
  {
    setTimestamp(BAbsTime.make(in.readLong()));
    doRead(in, cx);
    return this;
  }

  protected abstract void doWrite(DataOutput out) throws IOException;

  protected abstract void doRead(DataInput in, Context cx) throws IOException;

  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);
}
