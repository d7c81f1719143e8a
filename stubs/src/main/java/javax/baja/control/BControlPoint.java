/* Host stand-in: a control point: facets, proxy extension and out; a writable point's out follows its priority array (in1..in16, then fallback). */
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint
  extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  public abstract BStatusValue getOutStatusValue();

  public BStatus getStatus() { return getOutStatusValue().getStatus(); }

  /** The point as its out value with its status, such as "false {ok}". */
  public String toString(Context cx) { return getOutStatusValue().toString(cx); }

  public boolean isWritablePoint() { return getProperty("fallback") != null; }

  public void started() throws Exception { execute(); }

  public void changed(Property p, Context cx)
  {
    String n = p.getName();
    if (!writing && (n.equals("fallback") || (n.startsWith("in") && getProperty("fallback") != null))) execute();
  }

////////////////////////////////////////////////////////////////
// Priority array of writable points
////////////////////////////////////////////////////////////////

  /** Executes the point: its proxy extension sets out. */
  public void execute() { getProxyExt().onExecute(getOutStatusValue(), null); }

  /** out takes the first input with a non-null status, in1 to in16, or else the fallback; levels 1 and 8 are overrides. */
  public void executeInputs(BStatusValue out)
  {
    if (!isWritablePoint()) return;
    for (int level = 1; level <= 16; level++)
    {
      BStatusValue in = (BStatusValue)get("in" + level);
      if (!in.getStatus().isNull())
      {
        int bits = in.getStatus().getBits() | (level == 1 || level == 8 ? BStatus.OVERRIDDEN : 0);
        out.setValueValue(in.getValueValue());
        out.setStatus(BStatus.make(bits, BFacets.make("activeLevel", level)));
        return;
      }
    }
    BStatusValue fb = (BStatusValue)get("fallback");
    out.setValueValue(fb.getValueValue());
    out.setStatus(BStatus.make(fb.getStatus().getBits(), fb.getStatus().isNull() ? BFacets.NULL : BFacets.make("activeLevel", 17)));
  }

  void writeLevel(int level, BValue value) { write((BStatusValue)get("in" + level), value, BStatus.ok); }

  void releaseLevel(int level) { write((BStatusValue)get("in" + level), null, BStatus.nullStatus); }

  void writeFallback(BValue value) { write((BStatusValue)get("fallback"), value, BStatus.ok); }

  /** Sets an input's value and status, then executes once. */
  private void write(BStatusValue in, BValue value, BStatus status)
  {
    writing = true;
    try
    {
      if (value != null) in.setValueValue(value);
      in.setStatus(status);
    }
    finally { writing = false; }
    execute();
    getProxyExt().writablePointActionInvoked();
  }

  private boolean writing;

  /** Writes in8; a positive duration schedules the auto action at the expiration. */
  void writeOverride(BValue value, BRelTime duration, Action auto)
  {
    if (overrideTicket != null) overrideTicket.cancel();
    overrideTicket = null;
    writeLevel(8, value);
    if (duration != null && duration.getMillis() > 0)
    {
      set("overrideExpiration", BAbsTime.make(Clock.millis() + duration.getMillis()));
      overrideTicket = Clock.schedule(this, duration, auto, null);
    }
    else set("overrideExpiration", BAbsTime.NULL);
  }

  void releaseOverride()
  {
    if (overrideTicket != null) overrideTicket.cancel();
    overrideTicket = null;
    set("overrideExpiration", BAbsTime.NULL);
    releaseLevel(8);
  }

  private Clock.Ticket overrideTicket;

  public static final Type TYPE = Sys.loadType(BControlPoint.class);
}
