/* Host stand-in (developer driver framework): the proxy extension of a driver point: reads through its read request, writes a writable point's value through its write request. */
package com.tridium.ddf.point;

import com.tridium.ddf.BDdfDevice;
import com.tridium.ddf.BDdfNetwork;
import com.tridium.ddf.comm.req.IDdfRequest;
import com.tridium.ddf.comm.rsp.IDdfReadResponse;
import com.tridium.ddf.comm.rsp.IDdfResponse;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfProxyExt
  extends BAbstractProxyExt
{
  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", null);
  public String getTuningPolicyName() { return getString(tuningPolicyName); }

  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.make(BStatus.DOWN), null);

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

  /** The value last read from the device, with its status. */
  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, (BValue)null, null);

  public abstract IDdfRequest makeReadRequest();

  /** The request that writes the value, or null when the point cannot be written. */
  public abstract IDdfRequest makeWriteRequest(BValue value);

  public BDdfDevice getDevice()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDdfDevice)) c = c.getParent();
    return (BDdfDevice)c;
  }

  /** Reads the value; a non-writable point's out takes it. */
  public void poll()
  {
    try
    {
      IDdfResponse rsp = transact(makeReadRequest());
      BValue v = ((IDdfReadResponse)rsp).parseReadValue(this);
      BControlPoint point = getParentPoint();
      BStatusValue rv = (BStatusValue)point.getOutStatusValue().newCopy();
      rv.setValueValue(v);
      rv.setStatus(BStatus.ok);
      set(readValue, rv);
      if (!point.isWritablePoint()) point.getOutStatusValue().setValueValue(v);
      done(BStatus.ok, "");
    }
    catch (Exception e) { done(BStatus.make(BStatus.DOWN), String.valueOf(e.getMessage())); }
  }

  /** Writes the writable point's out to the device. */
  public void writablePointActionInvoked()
  {
    BControlPoint point = getParentPoint();
    IDdfRequest req = point.isWritablePoint() ? makeWriteRequest(point.getOutStatusValue().getValueValue()) : null;
    if (req == null) return;
    try { transact(req); done(BStatus.ok, ""); }
    catch (Exception e) { done(BStatus.make(BStatus.FAULT), "write failed: " + e.getMessage()); }
  }

  private IDdfResponse transact(IDdfRequest req) throws java.io.IOException
  {
    return ((BDdfNetwork)getDevice().getNetwork()).getDdfCommunicator().communicateSync(req);
  }

  private void done(BStatus s, String cause)
  {
    set(status, s);
    setString(faultCause, cause, null);
    BControlPoint point = getParentPoint();
    if (!point.isWritablePoint()) point.getOutStatusValue().setStatus(s);
  }

  public static final Type TYPE = Sys.loadType(BDdfProxyExt.class);
}
