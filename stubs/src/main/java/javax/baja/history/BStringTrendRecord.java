/* Host stand-in: a history record of a string value with its status. */
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringTrendRecord
  extends BHistoryRecord
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property value = newProperty(0, "", null);
  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }

  public BStringTrendRecord set(BAbsTime timestamp, String value, BStatus status)
  {
    setTimestamp(timestamp);
    setValue(value);
    setStatus(status);
    return this;
  }

  /** The status, then the trend fields. */
  protected final void doWrite(DataOutput out) throws IOException
  {
    out.writeUTF(getStatus().encodeToString());
    doWriteTrend(out);
  }

  protected final void doRead(DataInput in, Context cx) throws IOException
  {
    setStatus((BStatus)BStatus.DEFAULT.decodeFromString(in.readUTF()));
    doReadTrend(in);
  }

  protected void doWriteTrend(DataOutput out) throws IOException { out.writeUTF(getValue()); }

  protected void doReadTrend(DataInput in) throws IOException { setValue(in.readUTF()); }

  public static final Type TYPE = Sys.loadType(BStringTrendRecord.class);
  public Type getType() { return TYPE; }
}
